/*
 * Builds and shows the sex picker as a full-width bottom dialog entirely inside the constructor,
 * with two choice rows and a cancel row. Each choice tap runs its branch, posts exactly one
 * message to the given Handler and then closes the dialog. The customer fields are used only by
 * the update branch.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Activity.SubjectlinInFoActivity;
import com.gallatec.ZUsleep_h.Fragment.AccountFragment;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.httpHelper.OkhttpHolder;

/**
 * Bottom sheet for choosing sex. With isUpdate, the choice goes through updSbInfo and REVISE_SEX is
 * posted; otherwise only SELECT_SEX is posted. Either message carries "男" or "女". isUpdate is
 * unboxed on every tap, so it must not be null.
 */
public class SelectSexPicPopupWindow {

    Activity activity;

    public SelectSexPicPopupWindow(Activity context, String customerId, String customerName, String mobilePhone, String address, Handler handler, Boolean isUpdate) {
        activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dl_select_sex_layout, null);
        final Dialog mdialog = new Dialog(context, R.style.DialogBottom);
        mdialog.setContentView(view);

        Window window = mdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The sheet uses the screen width in pixels and a wrapped height, the same sizing
        // SelectAddressWindow uses.
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Taps outside the sheet are ignored, so the user must pick a value or press cancel; the
        // back key can still cancel.
        mdialog.setCanceledOnTouchOutside(false);
        TextView tv_sex_male = view.findViewById(R.id.tv_sex_male);
        TextView tv_sex_woman = view.findViewById(R.id.tv_sex_woman);
        TextView tv_cancel_sex = view.findViewById(R.id.tv_cancel_sex);

        tv_sex_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdate) {
                    // The subject's address goes with the update, and REVISE_SEX is sent as soon as
                    // this call returns.
                    new OkhttpHolder(context).updSbInfo(customerId, customerName, mobilePhone, "男", address);
                    // A new Message is built for each tap, and obj carries the chosen label as a
                    // String.
                    Message msg = new Message();
                    msg.what = SubjectlinInFoActivity.REVISE_SEX;
                    msg.obj = "男";
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = AccountFragment.SELECT_SEX;
                    msg.obj = "男";
                    handler.sendMessage(msg);
                }
                mdialog.dismiss();
            }
        });
        tv_sex_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the male branch with "女": a new OkhttpHolder is created for each
                // tap, and the address argument is passed through unchanged.
                if (isUpdate) {
                    new OkhttpHolder(context).updSbInfo(customerId, customerName, mobilePhone, "女", address);
                    Message msg = new Message();
                    msg.what = SubjectlinInFoActivity.REVISE_SEX;
                    msg.obj = "女";
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = AccountFragment.SELECT_SEX;
                    msg.obj = "女";
                    handler.sendMessage(msg);
                }

                // In either branch the dialog is closed only after the message is queued.
                mdialog.dismiss();
            }
        });
        // Cancel closes the sheet without posting any message, so the Handler receives nothing.
        tv_cancel_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        // The dialog is shown at the end of the constructor, once all listeners are attached.
        mdialog.show();
    }
}
