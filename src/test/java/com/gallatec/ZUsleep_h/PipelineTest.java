package com.gallatec.ZUsleep_h;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gallatec.ZUsleep_h.Activity.LoginActivity;
import com.gallatec.ZUsleep_h.DialogUtil.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    @Test
    public void launcherStartsFromManifestAndResources() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_login_account));
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tvMessage);
        assertTrue(message.getText().toString().contains(activity.getString(R.string.Login_privacy)));
    }
}
