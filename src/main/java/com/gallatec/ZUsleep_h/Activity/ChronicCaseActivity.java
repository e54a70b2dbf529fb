/*
 * Menu screen that only routes taps: each of its three rows starts CaseGenerallyActivity,
 * CaseDirectoryActivity or InsomniaActivity with a plain startActivity, passing no extras and
 * expecting no result.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.R;

public class ChronicCaseActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_chronic_case;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.As_case));
    }

    @Override
    public void onClick(View view) {
        // Taps on any other view id fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.ll_cs_generally:
                startActivity(new Intent(this,CaseGenerallyActivity.class));
                break;
            case R.id.ll_cs_directory:
                startActivity(new Intent(this,CaseDirectoryActivity.class));
                break;
            case R.id.ll_cs_crf:
                startActivity(new Intent(this,InsomniaActivity.class));
                break;
        }
    }

}
