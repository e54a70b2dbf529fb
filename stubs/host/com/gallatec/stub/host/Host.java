package com.gallatec.stub.host;

/*
 * Stand-in for the phone: runs the app under Robolectric from its launcher, with its Application,
 * against the backend stand-in, and reads typed commands from standard input as the screen and
 * fingers, on a 360x640 dp phone (xhdpi). Started by stubs/host/start (see README). Commands:
 *   screen                 the foreground activity or dialog and its visible texts with view ids,
 *                          then the posted notifications
 *   tap ID [N]             tap the N-th (from 1) view with that id
 *   type ID [N] TEXT       type TEXT into the N-th text field with that id (N read when a number
 *                          and more text follow the id), as a keyboard: only what the field's
 *                          input type and filters take
 *   pick ID N              choose item N (from 1) of a spinner or a list
 *   date YYYY-MM-DD        set the shown date picker to that day (then tap button1 to confirm)
 *   link ID TEXT           tap the link that reads TEXT inside a text
 *   notification N         tap the N-th posted notification
 *   back                   the back key
 *   scroll ID STEPS        turn a date wheel by STEPS items, or move a list by STEPS rows
 *   pull ID                pull a refreshable list down
 *   shot FILE              save a PNG of the screen
 *   picture FILE           answer the pending camera or gallery request with this image
 *   js METHOD [ARG]        the H5 page calls the "android" bridge of the current screen
 *   push TITLE SUMMARY     a push message reaches the app
 *   relay SN               a relay stand-in connects to the app's relay server (port 8080)
 *   relay-report CODE      the relay sends a message of its own (deviceStatus, removeOfflineUse, ...)
 *   headset MAC NAME       a headset stand-in comes into BLE range for the SDK to connect
 *   headset-stream on|off  the headset's own button starts or stops its data
 *   headset-corrupt        the headset's next frame has a bad checksum
 *   headset-serial         a headset on a serial cable (a socat pty) that the SDK's Serial opens
 *   headset-tcp PORT       the SDK's TcpServer listens on PORT and a headset peer connects to it
 *   wait [MS]              let replies arrive
 *   quit
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gallatec.ZUsleep_h.Activity.LoginActivity;
import com.gallatec.ZUsleep_h.Aliyun.service.MyMessageIntentService;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.httpHelper.RxHttpManager;
import com.gallatec.daterangpicker.wheel.WheelView;
import com.gallatec.stub.devices.BleHeadsetLink;
import com.gallatec.stub.devices.HeadsetStandIn;
import com.gallatec.stub.devices.RelayStandIn;
import com.gallatec.stub.devices.SerialHeadsetLink;
import com.gallatec.stub.devices.TcpHeadsetLink;
import com.es.es702lib.scanner.TcpServer;
import com.es.es702lib.serial.Serial;
import com.gallatec.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Host {
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final ShadowActivity.IntentForResult started;

        Screen(ActivityController<? extends Activity> controller, Screen caller, ShadowActivity.IntentForResult started) {
            this.controller = controller;
            this.caller = caller;
            this.started = started;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private ShadowActivity.IntentForResult pendingExternal;
    private Screen pendingCaller;
    private String lastToast;
    private RelayStandIn relay;
    private HeadsetStandIn headset;

    @Test
    public void run() throws Exception {
        BackendServer backend = null;
        if (System.getProperty(RxHttpManager.SERVER_PROPERTY) == null) {
            backend = new BackendServer(Integer.getInteger("backend.port", 8081), System.getProperty("backend.seed", BackendServer.DEFAULT_SEED));
            backend.start();
            System.setProperty(RxHttpManager.SERVER_PROPERTY, backend.url());
            System.out.println("backend stand-in on " + backend.url());
        }
        RxHttpManager.init(RuntimeEnvironment.getApplication());
        // The phone: Bluetooth LE with its permissions granted, and a gallery folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        new File(CommonData.imgpath).mkdirs();
        stack.add(new Screen(Robolectric.buildActivity(LoginActivity.class).setup(), null, null));
        settle();
        System.out.println("ready; type commands (screen, tap ID, type ID TEXT, back, quit, ...)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            System.out.println("ok");
        }
        if (backend != null) backend.stop();
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "screen":
                printScreen();
                break;
            case "tap":
                find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1).performClick();
                break;
            case "type":
                String[] field = (words.length > 2 ? words[2] : "").split(" ", 2);
                boolean nth = field.length > 1 && field[0].matches("[0-9]+");
                type((EditText) find(words[1], nth ? Integer.parseInt(field[0]) : 1), nth ? field[1] : words.length > 2 ? words[2] : "");
                break;
            case "pick":
                pick(find(words[1], 1), Integer.parseInt(words[2]) - 1);
                break;
            case "date":
                String[] ymd = words[1].split("-");
                ((DatePicker) find("datePicker", 1)).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            case "link":
                link((TextView) find(words[1], 1), words[2]);
                break;
            case "notification":
                StatusBarNotification posted = notificationManager().getActiveNotifications()[Integer.parseInt(words[1]) - 1];
                posted.getNotification().contentIntent.send();
                if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(posted.getTag(), posted.getId());
                }
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "scroll":
                View scrolled = find(words[1], 1);
                if (scrolled instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) scrolled;
                    list.scrollBy(0, Integer.parseInt(words[2]) * (list.getChildCount() > 0 ? list.getChildAt(0).getHeight() : 0));
                    break;
                }
                WheelView wheel = (WheelView) scrolled;
                wheel.setCurrentItem(wheel.getCurrentItem() + Integer.parseInt(words[2]));
                break;
            case "pull":
                pull(find(words[1], 1));
                break;
            case "shot":
                shot(new File(words[1]));
                break;
            case "picture":
                picture(new File(words[1]));
                break;
            case "js":
                js(words[1], words.length > 2 ? words[2] : null);
                break;
            case "push":
                Intent intent = PushServiceFactory.getCloudPushService().handMessage(RuntimeEnvironment.getApplication(),
                        words[1], words.length > 2 ? words[2] : "");
                if (intent == null) System.out.println("push is not registered");
                else Robolectric.buildIntentService(MyMessageIntentService.class, intent).create().get().onStartCommand(intent, 0, 1);
                break;
            case "relay":
                relay = new RelayStandIn("127.0.0.1", 8080, words[1]);
                System.out.println(relay.connectBlocking(5, java.util.concurrent.TimeUnit.SECONDS) ? "relay connected" : "relay could not connect");
                break;
            case "relay-report":
                relay.report(words[1]);
                break;
            case "headset":
                headset = new HeadsetStandIn();
                BleHeadsetLink.install(words[1], words.length > 2 ? words[2] : "ES702", headset);
                break;
            case "headset-serial":
                headset = new HeadsetStandIn();
                SerialHeadsetLink cable = new SerialHeadsetLink(headset);
                System.out.println("serial " + cable.appPath() + " open: "
                        + new Serial(RuntimeEnvironment.getApplication()).open(cable.appPath()));
                break;
            case "headset-tcp":
                headset = new HeadsetStandIn();
                TcpServer.getInstance().setPort(Integer.parseInt(words[1]));
                TcpServer.getInstance().startServer();
                Thread.sleep(300);
                new TcpHeadsetLink("127.0.0.1", Integer.parseInt(words[1]), headset);
                System.out.println("tcp peer connected");
                break;
            case "headset-stream":
                headset.setStreaming("on".equals(words[1]));
                break;
            case "headset-corrupt":
                headset.corruptNextFrame();
                break;
            case "wait":
                long end = System.currentTimeMillis() + (words.length > 1 ? Long.parseLong(words[1]) : 1000);
                while (System.currentTimeMillis() < end) idle(50);
                break;
            default:
                System.out.println("unknown command " + words[0]);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private Dialog topDialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog of a screen that another screen now covers is not seen.
            if (dialog.isShowing() && owner(dialog) == top()) top = dialog;
        }
        return top;
    }

    private static Activity owner(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View root() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String idName, int n) {
        List<View> found = new ArrayList<>();
        collect(root(), idName, found);
        if (found.size() < n) throw new IllegalArgumentException("no view " + idName + (n > 1 ? " #" + n : ""));
        return found.get(n - 1);
    }

    /** Types as a phone's keyboard: character by character through the field's input type and filters. */
    public static void type(EditText field, String text) {
        field.getText().clear();
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    /** A finger choosing item `position` of a spinner's drop-down, or of a list once scrolled to it. */
    private void pick(View view, int position) {
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(position);
            return;
        }
        RecyclerView list = (RecyclerView) view;
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A finger on the link that reads `label` inside a text. */
    private static void link(TextView view, String label) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(label)) {
                span.onClick(view);
                return;
            }
        }
        throw new IllegalArgumentException("no link " + label);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    private void collect(View view, String idName, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (idName.equals(idName(view))) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), idName, found);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void printScreen() {
        Dialog dialog = topDialog();
        System.out.println("activity " + top().getClass().getSimpleName()
                + (dialog != null ? "  dialog " + dialog.getClass().getSimpleName() : ""));
        print(root(), "  ");
        if (pendingExternal != null) System.out.println("pending request: " + pendingExternal.intent.getAction());
        if (relay != null) System.out.println("relay got: " + relay.commands());
        StatusBarNotification[] posted = notificationManager().getActiveNotifications();
        for (int i = 0; i < posted.length; i++) {
            android.os.Bundle extras = posted[i].getNotification().extras;
            System.out.println("notification " + (i + 1) + ": " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (id != null ? id : "-") + " [" + view.getClass().getSimpleName() + "]"
                    + (text != null ? " " + text.replace('\n', ' ') : "")
                    + (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).isChecked() ? " (checked)" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    /** A finger pulling the view down from its top. */
    public static void pull(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float drop = 200 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 1 + drop * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 1 + drop, 0));
    }

    private void shot(File file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    private void picture(File file) throws Exception {
        if (pendingExternal == null) throw new IllegalStateException("no camera or gallery request is pending");
        Activity caller = pendingCaller.controller.get();
        Intent data = null;
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(pendingExternal.intent.getAction())) {
            try (OutputStream out = caller.getContentResolver().openOutputStream(CommonData.pictureUri)) {
                out.write(Files.readAllBytes(file.toPath()));
            }
        } else {
            data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        shadowOf(caller).receiveResult(pendingExternal.intent, Activity.RESULT_OK, data);
        pendingExternal = null;
    }

    private void js(String method, String arg) throws Exception {
        Activity activity = top();
        Method target = null;
        for (Method m : activity.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) target = m;
        }
        if (target == null) throw new IllegalArgumentException("no bridge method " + method);
        final Method call = target;
        final Object[] args = call.getParameterCount() == 0 ? new Object[0]
                : new Object[]{call.getParameterTypes()[0] == int.class ? (Object) Integer.parseInt(arg) : arg};
        Thread bridge = new Thread(() -> {
            try {
                call.invoke(activity, args);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    /** Lets real time pass, and the app's clock with it. */
    private void idle(long sleep) {
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(sleep));
    }

    /** The app's HTTP requests still waiting for their replies. */
    public static int requestsInFlight() {
        return ReflectionHelpers.<OkHttpClient>getStaticField(RxHttp.class, "client").dispatcher().runningCallsCount();
    }

    /**
     * Lets replies arrive, starts the screens the app asked for and closes the finished ones: at most
     * 4 s after the last change, longer (up to 30 s) while the app's HTTP requests are in flight.
     */
    private void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 4000;
        long bound = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 600 && System.currentTimeMillis() < end) {
            idle(50);
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                changed = true;
                start(started);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.controller.get().isFinishing()) {
                    changed = true;
                    close(screen);
                }
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("toast: " + toast);
                lastToast = toast;
                ShadowToast.reset();
                lastToast = null;
            }
            if (requestsInFlight() > 0 && System.currentTimeMillis() < bound) {
                changed = true;
                end = Math.max(end, System.currentTimeMillis() + 600);
            }
            if (changed) quietSince = System.currentTimeMillis();
        }
    }

    private void start(ShadowActivity.IntentForResult started) {
        Screen caller = stack.get(stack.size() - 1);
        Intent intent = started.intent;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(pkg)) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                caller.controller.pause().stop();
                stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), caller, started));
                System.out.println("opened " + cls.getSimpleName());
            } catch (ClassNotFoundException e) {
                System.out.println("error: " + e);
            }
        } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] permissions = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            System.out.println("permissions granted");
        } else {
            pendingExternal = started;
            pendingCaller = caller;
            System.out.println("outside request: " + intent.getAction() + " " + (intent.getComponent() != null ? intent.getComponent() : ""));
        }
    }

    private void close(Screen screen) {
        Activity activity = screen.controller.get();
        screen.controller.pause().stop().destroy();
        boolean wasTop = stack.get(stack.size() - 1) == screen;
        stack.remove(screen);
        System.out.println("closed " + activity.getClass().getSimpleName());
        if (screen.caller != null && screen.started.requestCode >= 0 && stack.contains(screen.caller)) {
            shadowOf(screen.caller.controller.get()).receiveResult(
                    screen.started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (stack.isEmpty()) {
            System.out.println("the app has closed");
            System.exit(0);
        }
        if (wasTop) stack.get(stack.size() - 1).controller.start().resume();
    }
}
