/*
 * Lets the signed-in user change their password. On a click of the confirm button, modifyPs reads
 * the three fields, checks them one after another against the password stored on CommonData's
 * entity, and posts a form to the password-update endpoint only if every check passes. Text
 * watchers on the new and repeat fields show a toast whenever an edit leaves that field empty.
 * When the reply has code 0 and msg "C_000", the new password is written to both spUtils and the
 * shared entity, so any later change in this screen checks against it.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallatec.ZUsleep_h.httpHelper.OnError;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.R;
import com.rxjava.rxlife.RxLife;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class ModifyPasswordActivity extends BaseActivity {
    private EditText et_Mp_old,et_Mp_new,et_Mp_again;
    private Button bt_ps_determine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.dc_modify_password));
        et_Mp_old=findViewById(R.id.et_Mp_old);
        et_Mp_new=findViewById(R.id.et_Mp_new);
        et_Mp_again=findViewById(R.id.et_Mp_again);
        bt_ps_determine=findViewById(R.id.bt_ps_determine);

        et_Mp_old.addTextChangedListener(new TextWatcher() {
            String oldps;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces at either end never count as part of the entered
                // password.
                oldps=s.toString().trim();
                if(!oldps.isEmpty()){
                    oldps.equals(CommonData.getEntity().Password);
                }
            }
        });

        et_Mp_new.addTextChangedListener(new TextWatcher() {
            String newps;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newps=s.toString().trim();
                // This runs after every edit. Deleting the last character shows the toast, and so
                // does a field of only spaces, because the text is trimmed first. The toast does
                // not stop a later submit; modifyPs runs its own checks.
                if(newps.isEmpty()){
                    ToastMsg(ModifyPasswordActivity.this,"新密码不能为空！");
                }
            }
        });
        et_Mp_again.addTextChangedListener(new TextWatcher() {
            String agps;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                agps=s.toString().trim();
                // This is the same check as for the new password field. The toast text is the same
                // as well, even though this field holds the repeated entry.
                if(agps.isEmpty()){
                    ToastMsg(ModifyPasswordActivity.this,"新密码不能为空！");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the confirm button's id is handled; a click on any other view falls through without
        // doing anything.
        switch (v.getId()){
            case R.id.bt_ps_determine:
                modifyPs();
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its dialog and ends the
     * method, so no request is sent. For example, with a correct old password and a new one of
     * "abc12", the length check fails at five characters before the match checks are reached.
     */
    private void modifyPs(){
        String opss=et_Mp_old.getText().toString().trim();
        String npss=et_Mp_new.getText().toString().trim();
        String apss=et_Mp_again.getText().toString().trim();
        // Both sides are compared after trimming, so a stored password that really starts or ends
        // with a space could never match here.
        if(!opss.equals(CommonData.getEntity().Password)){
            DialogUtil.showBaseDialog(this,"原始密码不符！");
        }else {
            // Length is counted after trimming, so "  12345  " has length 5 and is rejected.
            if(npss.length()<6){
                DialogUtil.showBaseDialog(this,"新密码至少六位数！");
            }else {
                // This check comes after the length check, so a short new password that equals the
                // old one is reported as too short rather than as unchanged.
                if(npss.equals(opss)){
                    DialogUtil.showBaseDialog(this,"新密码和旧密码相同！");
                }else {
                    if(!npss.equals(apss)){
                        DialogUtil.showBaseDialog(this,"两次密码不一致！");

                    }else {
                        // Three form fields are sent: the token from the doctor info, the old
                        // password as pwd, and the new one as newPwd. RxLife.toMain delivers the
                        // result on the main thread and ties the subscription to this activity's
                        // lifecycle.
                        RxHttp.postForm("/major/updatePwd")
                                .add("token",CommonData.getEntity().getDoctorInfo().getToken())
                                .add("pwd",opss)
                                .add("newPwd",npss)
                                .asString()
                                .to(RxLife.toMain(this))
                                .subscribe(s -> {
                                  //下面写请求成功要执行的代码
                                    Log.i(TAG, "====修改密码"+s);
                                    JSONObject jb=new JSONObject(s);
                                    int codes=jb.getInt("code");
                                    String msgs=jb.getString("msg");
                                    // A reply with code 100 goes to DialogUtil.showDialog and is
                                    // checked before any success test.
                                    if(codes==100){
                                        DialogUtil.showDialog(this);
                                    }else {
                                        // Success needs both code 0 and msg "C_000". A reply with
                                        // code 0 and any other msg shows the failure dialog, and
                                        // the stored password is left as it was.
                                        if(codes==0&&msgs.equals("C_000")){
                                            // Both the saved copy and the in-memory copy are
                                            // updated, so they stay in step. The next change made
                                            // on this screen must enter npss as the old password.
                                            spUtils.putString("Password",npss);
                                            CommonData.getEntity().Password=npss;
                                            DialogUtil.showBaseDialog(this,"修改密码成功！");

                                        }else {
                                            DialogUtil.showBaseDialog(this,"修改密码失败！");
                                        }
                                    }

                                }, (OnError) throwable -> {
                                    // The error text is logged and then passed back to the error
                                    // object's own show method.
                                    Log.i(TAG, "====修改密码错误"+throwable.getErrorMsg());
                                    throwable.show(throwable.getErrorMsg());
                                });
                    }
                }
            }
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_modify_password;
    }
}
