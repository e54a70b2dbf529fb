/*
 * Shows either the user agreement or the privacy policy as plain text, with a matching title.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.view.View;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.R;

/**
 * The user agreement (int extra "key" 2) or the privacy policy (key 1).
 */
public class LoginPrivackActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_login_privack;
    }

    @Override
    protected void findViews() {
        // Only key 2 picks the agreement; a missing extra defaults to 1, and any other value also
        // shows the privacy policy.
        boolean agreement = getIntent().getIntExtra("key", 1) == 2;
        setTitleName(getString(agreement ? R.string.Login_protocol : R.string.Login_privacy));
        TextView tv_privack_text = findViewById(R.id.tv_privack_text);
        tv_privack_text.setText(agreement ? R.string.user_agreement_text : R.string.privacy_policy_text);
    }

    @Override
    public void onClick(View v) {
    }
}
