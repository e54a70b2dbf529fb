/*
 * Shows the About screen: its title, the app's name, and the build's version name with a "V" in
 * front; taps do nothing here.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.view.View;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.BuildConfig;
import com.gallatec.ZUsleep_h.R;

/**
 * About: the app's name and version.
 */
public class IndivdualAboutActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_indivdual_about;
    }

    @Override
    protected void findViews() {
        setTitleName(getString(R.string.about));
        ((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_about_version)).setText("V" + BuildConfig.VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
    }
}
