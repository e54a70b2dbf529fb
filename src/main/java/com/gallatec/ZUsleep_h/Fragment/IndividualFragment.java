/*
 * Shows the logged-in doctor's profile page, with head image, major name and centre name read from
 * the doctor info held in CommonData. Taps open the doctor info, password change or about screens,
 * show a QR code dialog for contact, or log out. Logging out clears the saved login flag before
 * calling the server, then finishes the host activity when a reply arrives.
 */
package com.gallatec.ZUsleep_h.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.SPUtils;
import com.gallatec.ZUsleep_h.Activity.DoctorInfoActivity;
import com.gallatec.ZUsleep_h.Activity.IndivdualAboutActivity;
import com.gallatec.ZUsleep_h.Activity.ModifyPasswordActivity;
import com.gallatec.ZUsleep_h.Base.BaseFragment;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.QrCodeFragment;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.rxjava.rxlife.RxLife;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * 个人中心页面
 */

public class IndividualFragment extends BaseFragment {
    private ImageView iv_id_doctor_info, iv_id_doctor_pc;
    private TextView tv_id_centerName, tv_id_doctorName;
    private TextView tv_Id_out;
    private RelativeLayout rv_Id_change_password, rv_Id_about, rv_Id_contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_individual_layout, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Doctor info is read only here, once per view creation, so changes made on other screens
     * appear only when the view is rebuilt.
     */
    private void initview() {
        iv_id_doctor_pc = view.findViewById(R.id.iv_id_doctor_pc);
        GlideUtils.LoadPc(mcontext, CommonData.getEntity().doctorInfo.getHeadUrl(), iv_id_doctor_pc);

        tv_id_doctorName = view.findViewById(R.id.tv_id_doctorName);
        tv_id_doctorName.setText(CommonData.getEntity().doctorInfo.getMajorName());
        tv_id_centerName = view.findViewById(R.id.tv_id_centerName);
        tv_id_centerName.setText(CommonData.getEntity().doctorInfo.getCenterName());
        iv_id_doctor_info = view.findViewById(R.id.iv_id_doctor_info);
        iv_id_doctor_info.setOnClickListener(this);
        rv_Id_change_password = view.findViewById(R.id.rv_Id_change_password);
        rv_Id_change_password.setOnClickListener(this);
        rv_Id_about = view.findViewById(R.id.rv_Id_about);
        rv_Id_about.setOnClickListener(this);
        rv_Id_contact = view.findViewById(R.id.rv_Id_contact);
        rv_Id_contact.setOnClickListener(this);
        tv_Id_out = view.findViewById(R.id.tv_Id_out);
        tv_Id_out.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // BaseFragment receives the click first, then the ids below are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_id_doctor_info:
                startActivity(new Intent(mcontext, DoctorInfoActivity.class));
                break;
            case R.id.rv_Id_change_password:
                startActivity(new Intent(mcontext, ModifyPasswordActivity.class));
                break;
            case R.id.rv_Id_about:
                Intent intent = new Intent(mcontext, IndivdualAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rv_Id_contact:
                QrCodeFragment qcDialog = new QrCodeFragment();
                // Shown through the fragment manager this fragment belongs to, with an empty tag.
                qcDialog.show(getFragmentManager(), "");
                break;
            case R.id.tv_Id_out:
                loginOut();
                break;
        }

    }

    private void loginOut() {
        // The login flag in the Account preferences is cleared before the request, so it stays
        // false even if the server call fails; when the fragment is detached getActivity is null
        // and the flag is left unchanged.
        if (getActivity() != null)
            new SPUtils(getActivity(), "Account").putBoolean("login", false);

        RxHttp.get("/majorLogin/logout")
                .addHeader("token", CommonData.getEntity().doctorInfo.getToken())
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    Log.i(TAG, "====" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // The host activity is finished on any successful reply, whatever code the
                    // server returns; on error it stays open and only the error message is shown.
                    mcontext.finish();
                }, (OnError) error -> {
                    Log.i(TAG, "====退出错误" + error.getErrorMsg());
                    error.show(error.getErrorMsg());
                });

    }
}
