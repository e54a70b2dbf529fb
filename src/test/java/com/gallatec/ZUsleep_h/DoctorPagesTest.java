/*
 * Robolectric tests of the doctor's profile tab and the screens it opens: doctor details, password
 * change, the contact code, the about page and logout. Each test starts from profile(), which logs
 * in, taps the profile tab and waits for the name view. Each test then checks view text, the
 * Account preferences or the test backend's stored state. A screen opened by a tap is built from
 * the intent that nextScreen returns for the main activity, so the tap has to come before that
 * build. changePassword performs one submit and returns the text of the dialog it produces, so
 * several attempts can run in order on one screen.
 */
package com.gallatec.ZUsleep_h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Activity.DoctorInfoActivity;
import com.gallatec.ZUsleep_h.Activity.IndivdualAboutActivity;
import com.gallatec.ZUsleep_h.Activity.MainsActivity;
import com.gallatec.ZUsleep_h.Activity.ModifyPasswordActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DoctorPagesTest extends AppTestBase {
    /**
     * The name view may not exist right after the tab tap, so it is awaited before callers look up
     * profile views on main directly.
     */
    private static MainsActivity profile() {
        MainsActivity main = login();
        tap(main.findViewById(R.id.tv_mains_individual));
        waitUntil("profile", () -> main.findViewById(R.id.tv_id_doctorName) != null);
        return main;
    }

    @Test
    public void profileShowsDoctorAndPhoto() {
        MainsActivity main = profile();
        assertEquals("张医生", text(main, R.id.tv_id_doctorName));
        assertEquals("睡眠医学中心", text(main, R.id.tv_id_centerName));
        ImageView photo = main.findViewById(R.id.iv_id_doctor_pc);
        // The drawable is awaited rather than asserted at once, so the test still passes when the
        // photo is set later than the text.
        waitUntil("photo", () -> photo.getDrawable() != null);
    }

    @Test
    public void doctorInfoShowsRecord() {
        MainsActivity main = profile();
        tap(main.findViewById(R.id.iv_id_doctor_info));
        // The screen is built from the intent that the tap produced, so it receives the same
        // extras the app would pass to it.
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, nextScreen(main)).setup().get();
        assertEquals("D0001", text(info, R.id.tv_dc_if_nember));
        assertEquals("男", text(info, R.id.tv_dc_if_sex));
        assertEquals("13800000001", text(info, R.id.tv_dc_if_phone));
        assertEquals("睡眠科", text(info, R.id.tv_dc_if_principal));
    }

    private static String changePassword(ModifyPasswordActivity screen, String old, String pwd, String again) {
        type(screen, R.id.et_Mp_old, old);
        type(screen, R.id.et_Mp_new, pwd);
        type(screen, R.id.et_Mp_again, again);
        // The dialog shown before the tap is kept so the wait below can tell a new reply dialog
        // apart from one left by an earlier call. The comparison is by identity, so it works even
        // though earlier dialogs were dismissed.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(R.id.bt_ps_determine));
        waitUntil("answer", () -> ShadowDialog.getLatestDialog() != before);
        Dialog answer = ShadowDialog.getLatestDialog();
        // The message is read from the dialog's text view, then the dialog is dismissed so the
        // next call starts with nothing open.
        String text = ((TextView) answer.findViewById(R.id.tv_bl_pointtext)).getText().toString();
        answer.dismiss();
        return text;
    }

    @Test
    public void passwordChecksThenChangesTwice() {
        MainsActivity main = profile();
        tap(main.findViewById(R.id.rv_Id_change_password));
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, nextScreen(main)).setup().get();
        // Rejected attempts leave the password as it was, which is why the fourth call can still
        // give 123456 as the old one. The fifth call gives abcdef, the value the fourth call set.
        assertEquals("原始密码不符！", changePassword(screen, "000000", "abcdef", "abcdef"));
        assertEquals("新密码至少六位数！", changePassword(screen, "123456", "abc", "abc"));
        assertEquals("两次密码不一致！", changePassword(screen, "123456", "abcdef", "abcdeg"));
        assertEquals("修改密码成功！", changePassword(screen, "123456", "abcdef", "abcdef"));
        assertEquals("修改密码成功！", changePassword(screen, "abcdef", "ghijkl", "ghijkl"));
        // The last password is checked in two places, the backend's first doctor record and the
        // Account preferences, so both the server copy and the local copy must have been updated.
        assertEquals("ghijkl", backend.state().getJSONArray("doctors").getJSONObject(0).getString("password"));
        assertEquals("ghijkl", screen.getSharedPreferences("Account", Context.MODE_PRIVATE).getString("Password", ""));
    }

    @Test
    public void contactCodeIsSavedAsPicture() {
        MainsActivity main = profile();
        tap(main.findViewById(R.id.rv_Id_contact));
        waitUntil("codes", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_qr_code_left) != null);
        // The expected path is CommonData's image directory plus the app name string plus .jpg.
        // Deleting the file first means a non-zero length below can only come from this tap.
        File file = new File(CommonData.imgpath + main.getString(R.string.ab_app_employ) + ".jpg");
        file.delete();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qr_code_left));
        assertTrue(file.length() > 0);
        assertEquals("已收藏至相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersion() {
        MainsActivity main = profile();
        tap(main.findViewById(R.id.rv_Id_about));
        IndivdualAboutActivity about = Robolectric.buildActivity(IndivdualAboutActivity.class, nextScreen(main)).setup().get();
        // The screen shows the build's version name with a leading V, so version name 1.2 shows as
        // V1.2.
        assertEquals("V" + BuildConfig.VERSION_NAME, text(about, R.id.tv_about_version));
    }

    @Test
    public void logoutEndsSession() {
        MainsActivity main = profile();
        // The token is read before logout, so it can be sent straight to the backend afterwards
        // whatever logout does to CommonData.
        String token = CommonData.getEntity().doctorInfo.getToken();
        tap(main.findViewById(R.id.tv_Id_out));
        waitUntil("main closed", main::isFinishing);
        assertFalse(main.getSharedPreferences("Account", Context.MODE_PRIVATE).getBoolean("login", true));
        assertNotNull(token);
        // The ended token is refused from now on.
        assertEquals(100, backendCode("/major/info", token));
    }

    /**
     * Sends a GET to the test backend with the token in a token header and returns the code field
     * of the JSON reply. An I/O failure is rethrown unchecked, so the test fails without needing a
     * throws clause.
     */
    private static int backendCode(String path, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + path).openConnection();
            c.setRequestProperty("token", token);
            String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return com.alibaba.fastjson.JSON.parseObject(body).getIntValue("code");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
