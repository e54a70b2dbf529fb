/*
 * Robolectric tests of app start-up: privacy consent and login, switching the main screen's tabs,
 * the handling of an expired token, and turning a push message into a notification. The tests read
 * their results from CommonData's shared entity, the Account preferences, shadow dialogs and the
 * notification manager. Several checks depend on the order in which a screen shows its dialogs,
 * since ShadowDialog.getLatestDialog only returns the most recent one.
 */
package com.gallatec.ZUsleep_h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gallatec.ZUsleep_h.Activity.CaseDirectoryActivity;
import com.gallatec.ZUsleep_h.Activity.DataShowActivity;
import com.gallatec.ZUsleep_h.Activity.LoginActivity;
import com.gallatec.ZUsleep_h.Activity.MainsActivity;
import com.gallatec.ZUsleep_h.Aliyun.service.MyMessageIntentService;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.PrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {
    @Test
    public void loginAfterPrivacyConsentOpensMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Setting up the login screen shows the privacy dialog, so it is the latest dialog right
        // after setup. The reference is kept so it can be told apart from dialogs shown later.
        PrivacyDialog privacy = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        tap(privacy.findViewById(R.id.tv_dl_determine));
        // Confirming consent must register the push service on its own, before any login happens.
        assertTrue(PushServiceFactory.getCloudPushService().isRegistered());

        // Three tries in order. An empty account gives a toast, a wrong password gives another
        // toast and leaves the screen open, and only the right password finishes it.
        tap(login.findViewById(R.id.bt_login));
        waitForToast("请输入账号");
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_password, "wrong");
        tap(login.findViewById(R.id.bt_login));
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_password, "123456");
        tap(login.findViewById(R.id.bt_login));
        waitUntil("main screen", login::isFinishing);
        // Login has finished, so the intent it started is the one checked here, and it must target
        // the main screen.
        assertEquals(MainsActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("张医生", CommonData.getEntity().doctorInfo.getMajorName());
        assertNotNull(CommonData.getEntity().doctorInfo.getToken());
        assertEquals("123456", CommonData.getEntity().Password);
        assertTrue(login.getSharedPreferences("Account", Context.MODE_PRIVATE).getBoolean("login", false));

        // The next start remembers the consent and the account.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.et_login_account)).getText().toString());
        // The check passes when the latest dialog is still the first start's privacy dialog, or
        // when it is a dialog that is not showing. Either way, the second start shows no consent
        // prompt.
        assertFalse(ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsSwitchPages() {
        MainsActivity main = login();
        ViewPager2 pager = main.findViewById(R.id.vp_mains_show);
        // The pager opens on index 1. The account tab maps to page 0 and the profile tab to page
        // 2.
        assertEquals(1, pager.getCurrentItem());
        tap(main.findViewById(R.id.tv_mains_account));
        assertEquals(0, pager.getCurrentItem());
        // A page's views may not be in the hierarchy right after the switch, so they are awaited
        // before being read.
        waitUntil("account page", () -> main.findViewById(R.id.et_ac_name) != null);
        tap(main.findViewById(R.id.tv_mains_individual));
        assertEquals(2, pager.getCurrentItem());
        waitUntil("profile page", () -> main.findViewById(R.id.tv_id_doctorName) != null);
        assertEquals("张医生", ((TextView) main.findViewById(R.id.tv_id_doctorName)).getText().toString());
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        login();
        // Overwriting the token in CommonData makes the next request from any screen carry a value
        // the backend refuses.
        CommonData.getEntity().doctorInfo.setToken("expired");
        DataShowActivity screen = Robolectric.buildActivity(DataShowActivity.class).setup().get();
        waitUntil("re-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine));
        // Confirming the re-login dialog must start the login screen and finish the current one.
        Intent next = nextScreen(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The case directory's three requests, whose expired replies carry no data, each ask too.
        ShadowDialog.reset();
        // Setup alone triggers the screen's requests. The wait counts shown dialogs that have the
        // confirm button, and reset() above ensures that only dialogs from this screen are
        // counted.
        Robolectric.buildActivity(CaseDirectoryActivity.class).setup();
        waitUntil("three re-login dialogs", () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_bl_determine) != null).count() == 3);
    }

    @Test
    public void pushMessageBecomesNotification() {
        login();
        Context app = RuntimeEnvironment.getApplication();
        // handMessage builds the intent the push service would deliver for this title and body.
        // The service is then run on that intent directly through onStartCommand.
        Intent intent = PushServiceFactory.getCloudPushService().handMessage(app, "随访提醒", "王小明明日随访");
        Robolectric.buildIntentService(MyMessageIntentService.class, intent).create().get().onStartCommand(intent, 0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification goes to channel 1 and keeps the push title as its content title.
        assertEquals("1", notification.getChannelId());
        assertEquals("随访提醒", shadowOf(notification).getContentTitle().toString());
    }
}
