/*
 * Confirmation dialog fragment whose title, message and confirm listener are set through chained
 * setters before it is shown; onCreateView reads those fields when it inflates the layout. Tapping
 * outside does not close it. Both buttons dismiss it, but only the confirm button runs the
 * listener.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gallatec.ZUsleep_h.R;

public class AccDialogFragment extends DialogFragment {

    private String message = "";
    private String title = "";
    private View.OnClickListener onClickYes;

    /**
     * 建構子
     */
    public AccDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // A transparent window background leaves only the layout's own background visible
            // around the content.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final View v = inflater.inflate(R.layout.dl_account_layout, container, false);
        final TextView tv_cancel = v.findViewById(R.id.tv_dl_cancel);
        final TextView tv_determine = v.findViewById(R.id.tv_dl_determine);
        TextView tv_title=v.findViewById(R.id.tvTitle);

        tv_title.setText(title);
        final TextView tv_message = v.findViewById(R.id.tvMessage);
        tv_message.setText(message);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so with no listener set the confirm button simply closes the
                // dialog like cancel.
                dismiss();
                if (onClickYes != null) {
                    onClickYes.onClick(v);
                }

            }
        });

        return v;
    }

    /**
     * 設定對話框的確定Click
     */
    public AccDialogFragment setOnClick(View.OnClickListener onClickYes) {
        // These values take effect only if set before onCreateView runs, since it copies them into
        // the views once; each setter returns this for chaining.
        this.onClickYes = onClickYes;
        return this;
    }

    /**
     * 設定對話框的Message
     */
    public AccDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }
    /**
     * 設定對話框的Title
     */
    public AccDialogFragment setTitle(String message) {
        this.title = message;
        return this;
    }
}
