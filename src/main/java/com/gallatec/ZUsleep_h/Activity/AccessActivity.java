/*
 * Menu screen that reads an optional "isGroup" int extra, which is -1 when absent. Tapping the
 * baseline row opens BaseLineActivity for a result with request code 1, and this screen closes
 * once that returns RESULT_OK. Tapping the case row opens ChronicCaseActivity without waiting for
 * a result, so this screen stays on the stack.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.R;

public class AccessActivity extends BaseActivity {
    int isGroup = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_access;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGroup = getIntent().getIntExtra("isGroup",-1);
    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Qt_Interview));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the baseline launch uses request code 1, so a cancelled baseline leaves this screen
        // open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_as_baseline:
                startActivityForResult(new Intent(this, BaseLineActivity.class), 1);
                break;
            case R.id.ll_as_case:
                startActivity(new Intent(this, ChronicCaseActivity.class));
                break;
        }
    }
}
