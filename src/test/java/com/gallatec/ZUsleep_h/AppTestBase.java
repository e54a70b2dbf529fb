package com.gallatec.ZUsleep_h;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.gallatec.ZUsleep_h.Activity.LoginActivity;
import com.gallatec.ZUsleep_h.Activity.MainsActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.httpHelper.RxHttpManager;
import com.gallatec.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free port and points the app at it before the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        CommonData.getEntity().customerId = "";
        CommonData.getEntity().IsSatisfyBl = "";
        backend = new BackendServer(0, BackendServer.DEFAULT_SEED);
        backend.start();
        System.setProperty(RxHttpManager.SERVER_PROPERTY, backend.url());
        RxHttpManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, for replies that arrive from other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, 10, condition);
    }

    public static void waitUntil(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // The app's delayed messages follow the real time spent waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the replies to every request the app has made arrive, so that none lands after the next step. */
    public static void waitForReplies() {
        waitUntil("replies", () -> com.gallatec.stub.host.Host.requestsInFlight() == 0);
        long delivered = System.currentTimeMillis() + 200;
        waitUntil("replies delivered", () -> System.currentTimeMillis() > delivered);
    }

    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** A photo of subject 1 uploaded as the app uploads it. */
    public static void upload(String kind, int index) throws java.io.IOException {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", "p.jpg", okhttp3.RequestBody.create(new byte[]{1, 2, 3}, okhttp3.MediaType.get("image/jpeg")))
                .addFormDataPart("customerId", "1").addFormDataPart("index", String.valueOf(index)).build();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.url() + "/upload/" + kind).post(body).build())
                .execute().close();
    }

    public static void type(Activity activity, int id, String text) {
        com.gallatec.stub.host.Host.type((EditText) activity.findViewById(id), text);
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, skipping requests to outside apps such as permissions. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Lays a list out tall enough for all its rows, and returns the row at position. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the launcher, agrees to the privacy terms and logs in; returns the main screen. */
    public static MainsActivity login() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dl_determine));
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_password, "123456");
        tap(login.findViewById(R.id.bt_login));
        waitUntil("login", login::isFinishing);
        return Robolectric.buildActivity(MainsActivity.class, nextScreen(login)).setup().get();
    }
}
