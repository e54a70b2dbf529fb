/*
 * A menu screen whose title comes from a string resource. A click on the picture row starts
 * EmPictureActivity, and a click on the physical data row starts PhysicalDataActivity. Neither
 * intent carries any extras, and other view ids do nothing.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.R;

public class OtherInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Qt_Other_info));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_pc_picture:
                startActivity(new Intent(OtherInfoActivity.this, EmPictureActivity.class));
                break;
            case R.id.ll_ps_data:
                startActivity(new Intent(OtherInfoActivity.this, PhysicalDataActivity.class));
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_other_info;
    }
}
