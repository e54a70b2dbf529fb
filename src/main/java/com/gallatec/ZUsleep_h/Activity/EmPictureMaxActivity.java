package com.gallatec.ZUsleep_h.Activity;

import android.view.View;
import android.widget.ImageView;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;

/**
 * One picture full size (extra "path": a web address or a local file); a tap closes it.
 */
public class EmPictureMaxActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_em_picture_max;
    }

    @Override
    protected void findViews() {
        ImageView iv_picture_max = findViewById(R.id.iv_picture_max);
        GlideUtils.LoadPc(this, getIntent().getStringExtra("path"), iv_picture_max);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_picture_max) {
            finishAfterTransition();
        }
    }
}
