/*
 * Shows a dialog with two QR code images, each paired with a text link that saves that image to a
 * file and reports the outcome in a toast, plus a separate image that closes the dialog. All views
 * and listeners are wired in onCreateView, which reads getDialog(), so the fragment must be shown
 * as a dialog rather than embedded as a plain fragment.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.ViewUtils;

public class QrCodeFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A zero colour is fully transparent, so only the inflated layout is drawn, without the
        // window's default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dl_qr_code, container, false);
        // Outside touches are ignored, so the close image or the back key is needed to end the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);

        ImageView ivCodeX = view.findViewById(R.id.iv_code_x);
        ImageView iv_code_left = view.findViewById(R.id.iv_code_left);
        TextView tvQrCodeLeft = view.findViewById(R.id.tv_qr_code_left);
        ImageView iv_code_right = view.findViewById(R.id.iv_code_right);
        TextView tvQrCodeRight = view.findViewById(R.id.tv_qr_code_right);

        // The close image only dismisses; nothing is saved.
        ivCodeX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        tvQrCodeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The file name is a string resource plus ".jpg" under CommonData.imgpath. Any
                    // exception shows a failure toast instead.
                    ViewUtils.saveView(getActivity(),iv_code_left, CommonData.imgpath+getActivity().getResources().getString(R.string.ab_app_employ)+".jpg");
                    ToastUtil.ToastUtil(getContext(), "已收藏至相册");
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.ToastUtil(getContext(), "保存失败");
                }
            }
        });
        // This follows the same steps as the left link, but captures the right image and names the
        // file from the other string resource. The success toast appears only when saveView
        // returns without throwing.
        tvQrCodeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewUtils.saveView(getActivity(),iv_code_right,CommonData.imgpath+getActivity().getResources().getString(R.string.ab_app_study)+".jpg");
                    ToastUtil.ToastUtil(getContext(), "已收藏至相册");
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.ToastUtil(getContext(), "保存失败");
                }
            }
        });
        return view;
    }
}
