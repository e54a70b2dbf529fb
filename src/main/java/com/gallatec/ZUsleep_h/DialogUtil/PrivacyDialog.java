/*
 * Shows a consent dialog that can't be cancelled; its message links to an agreement screen and a
 * privacy screen, and declining exits the process. onCreate sets the content view, and onStart,
 * which runs after it, finds the views and wires the cancel button and both links. A caller
 * attaches its own accept action through setOnRightClick.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gallatec.ZUsleep_h.Activity.LoginPrivackActivity;
import com.gallatec.ZUsleep_h.R;

public class PrivacyDialog extends AlertDialog{


    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_privacy_layout);
        // Neither back nor an outside touch closes it, so the user must choose a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView tvCancel=findViewById(R.id.tv_dl_cancel);
        if(tvCancel!=null){
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Ends the whole process right after dismissing.
                    System.exit(0);
                }
            });
        }

        TextView messageView=findViewById(R.id.tvMessage);
        if(messageView!=null){
            // LinkMovementMethod is what lets taps reach the ClickableSpans set below.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            // Spans are built over the message's current text. Both the Login_protocol and the
            // Login_privacy strings must occur in it: indexOf would otherwise give -1, and setSpan
            // rejects a negative start. Only the first occurrence of each becomes a link.
            String text=messageView.getText().toString();
            SpannableString spannableString=new SpannableString(text);

            String protocol=getContext().getString(R.string.Login_protocol);

            //用户协议
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(getContext(),LoginPrivackActivity.class);
                    // The key extra, 2 here and 1 for the privacy link, is the only difference
                    // between the two launches.
                    intent.putExtra("key",2);
                   getContext().startActivity(intent);
                }
            },text.indexOf(protocol),text.indexOf(protocol)+protocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            //隐私政策
            String privacy=getContext().getString(R.string.Login_privacy);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(getContext(),LoginPrivackActivity.class);
                    intent.putExtra("key",1);
                    getContext().startActivity(intent);
                }
            },text.indexOf(privacy),text.indexOf(privacy)+privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            messageView.setText(spannableString);
        }
    }

    /**
     * Works only after show() has run onCreate. Before that, findViewById finds nothing and the
     * listener is dropped without error.
     */
    public void setOnRightClick(View.OnClickListener listener){
        TextView tvRight=findViewById(R.id.tv_dl_determine);
        if(tvRight!=null){
            tvRight.setOnClickListener(listener);
        }
    }
}
