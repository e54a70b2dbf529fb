/*
 * Logs a doctor in. On start it refills the form from saved values, then starts push setup at once
 * if the privacy agreement was accepted before; otherwise it shows the privacy dialog and starts
 * push setup after acceptance. The login button checks the fields and posts them as a form. On
 * success it keeps the doctor's record in CommonData and the credentials in preferences, then
 * opens MainsActivity.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.PrivacyDialog;
import com.gallatec.ZUsleep_h.Model.DoctorInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.Tip;
import com.gallatec.ZUsleep_h.Utils.UrlUtils;
import com.gallatec.ZUsleep_h.httpHelper.AppHolder;
import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * The launcher: the privacy agreement until the doctor agrees, then the login form. A successful
 * login keeps the doctor's record and password and opens the main screen.
 */
public class LoginActivity extends BaseActivity {
    private EditText et_login_account;
    private EditText et_login_password;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        et_login_account = findViewById(R.id.et_login_account);
        et_login_password = findViewById(R.id.et_login_password);
        // The saved account and password are filled in only after a successful login has set the
        // "login" flag.
        if (spUtils.getBoolean("login")) {
            et_login_account.setText(spUtils.getString("account"));
            et_login_password.setText(spUtils.getString("Password"));
        }
        if (spUtils.getBoolean(CommonData.AGREE_PRIVACY)) {
            onAgreed();
        } else {
            final PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.show();
            // Accepting stores the flag so the dialog is skipped next time; permissions are
            // requested only here, on first acceptance.
            privacyDialog.setOnRightClick(v -> {
                spUtils.putBoolean(CommonData.AGREE_PRIVACY, true);
                privacyDialog.dismiss();
                onAgreed();
                ActivityCompat.requestPermissions(this, CommonData.PERMISSIONS, CommonData.REQUEST_PERMISSION_CODE);
            });
        }
    }

    private void onAgreed() {
        AppHolder.getInstance().initPush(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_login) {
            login();
        }
    }

    private void login() {
        // Both fields are trimmed, so input of only spaces counts as empty and shows a tip.
        final String account = et_login_account.getText().toString().trim();
        final String password = et_login_password.getText().toString().trim();
        if (account.isEmpty()) {
            Tip.show("请输入账号");
            return;
        }
        if (password.isEmpty()) {
            Tip.show("请输入密码");
            return;
        }
        RxHttp.postForm(UrlUtils.login_post)
                .add("mobilePhone", account)
                .add("password", password)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    // RxJava passes an exception thrown in this lambda, such as from text that is
                    // not JSON or lacks "data", to the error callback below.
                    JSONObject object = new JSONObject(s);
                    // Any code other than 0 is treated as a wrong account or password.
                    if (object.getInt("code") != 0) {
                        Tip.show("账号或密码错误");
                        return;
                    }
                    CommonData.getEntity().doctorInfo = new Gson().fromJson(object.getJSONObject("data").toString(), DoctorInfo.class);
                    CommonData.getEntity().Password = password;
                    spUtils.putBoolean("login", true);
                    spUtils.putString("account", account);
                    spUtils.putString("Password", password);
                    // finish removes the login screen, so Back from the main screen does not
                    // return here.
                    startActivity(new Intent(this, MainsActivity.class));
                    finish();
                }, (OnError) error -> error.show("登录失败"));
    }
}
