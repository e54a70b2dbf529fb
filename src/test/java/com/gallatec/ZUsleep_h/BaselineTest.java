/*
 * Robolectric tests that drive the baseline screen and the case screens against the backend server
 * that AppTestBase starts fresh for each test. Each flow logs in with login(), sets CommonData's
 * customerId to choose a subject, builds the activity, then idles the main looper through
 * waitUntil until replies from the server have been applied. Calls that the H5 page would make go
 * through js on their own thread. Assertions read both the views and backend.state(), the server's
 * live JSON of customers, photos and relays, so the server-side effect of a tap is checked
 * directly. atRelayList and pickRelayAndMonitor walk a subject through photos, measurements and
 * device panels in the order the screen demands.
 */
package com.gallatec.ZUsleep_h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Activity.AccessActivity;
import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.Activity.CaseDirectoryActivity;
import com.gallatec.ZUsleep_h.Activity.CaseGenerallyActivity;
import com.gallatec.ZUsleep_h.Activity.ChronicCaseActivity;
import com.gallatec.ZUsleep_h.Activity.InsomniaActivity;
import com.gallatec.ZUsleep_h.Activity.PhysicalDataActivity;
import com.gallatec.ZUsleep_h.Adapter.BlRepeaterAdapter;
import com.gallatec.ZUsleep_h.Adapter.BlSleepAdapter;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.Model.EvaluateDate;
import com.gallatec.ZUsleep_h.Model.GenerallyInfo;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.View.StepsView;
import com.gallatec.ZUsleep_h.server.LinkWebSocket;
import com.gallatec.ZUsleep_h.View.bean.StepBean;
import com.gallatec.stub.devices.RelayStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;


public class BaselineTest extends AppTestBase {
    /**
     * JUnit runs the inherited startBackend before this method. Creating CommonData.imgpath lets
     * the gallery test write its picked file there; mkdirs simply returns false when the folder
     * already exists.
     */
    @Before
    public void phoneHasGallery() {
        new File(CommonData.imgpath).mkdirs();
    }

    /**
     * The index is a position in the server's customers array, not a customerId. In these tests
     * photos(1) is the record that subject "2" uploads into.
     */
    private static JSONObject photos(int subject) {
        return backend.state().getJSONArray("customers").getJSONObject(subject).getJSONObject("photos");
    }

    /**
     * customerId is set after login and before the activity is built, so the screen's setup
     * already sees it. For example, the page URL checked in bridgeDrivesStepsTitleAndPanels
     * carries customerId=1.
     */
    private static BaseLineActivity baseline(String customerId) {
        login();
        CommonData.getEntity().customerId = customerId;
        return Robolectric.buildActivity(BaseLineActivity.class).setup().get();
    }

    /** The H5 page calls the bridge from its own thread. */
    private static void js(Runnable call) throws InterruptedException {
        // The joined thread only runs the bridge method. Any UI work it posts to the main looper
        // is still queued when js returns, which is why each call is followed by a waitUntil that
        // idles the looper.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    @Test
    public void accessOpensBaselineAndClosesOnItsResult() {
        login();
        AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
        tap(access.findViewById(R.id.ll_as_case));
        assertEquals(ChronicCaseActivity.class.getName(), nextScreen(access).getComponent().getClassName());
        tap(access.findViewById(R.id.ll_as_baseline));
        Intent request = nextScreen(access);
        assertEquals(BaseLineActivity.class.getName(), request.getComponent().getClassName());
        // Delivering RESULT_OK for the baseline request is what makes the access screen finish.
        // isFinishing shows this without ending the activity's lifecycle.
        shadowOf(access).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertTrue(access.isFinishing());
    }

    @Test
    public void bridgeDrivesStepsTitleAndPanels() throws Exception {
        // Only slot 2 of subject 1's ID card is on the server before the screen opens. The photo
        // load must then show the back picture and leave the front slot empty.
        upload("identityCard", 2);
        BaseLineActivity screen = baseline("1");
        WebView web = screen.findViewById(R.id.wb_bl_show);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("customerId=1&token_major="));
        js(() -> screen.setStepView(3));
        // mStepBeanList is private to StepsView, so it is read by reflection. The waits below poll
        // the states of its entries: after setStepView(3), entry 1 reaches state 1 while entry 2
        // stays at 0.
        List<StepBean> steps = ReflectionHelpers.getField((StepsView) screen.findViewById(R.id.st_view), "mStepBeanList");
        waitUntil("steps", () -> steps.get(1).getState() == 1);
        assertEquals(0, steps.get(2).getState());
        js(() -> screen.setBlTitleName(2));
        waitUntil("title", () -> text(screen, R.id.tv_title_name).equals(screen.getString(R.string.Bl_el_tool)));
        js(screen::showTakePicture);
        waitUntil("photo panel", () -> screen.findViewById(R.id.bl_take_picture).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.getVisibility());
        // The ID card's back, uploaded alone, stays the back.
        waitUntil("card back", () -> screen.findViewById(R.id.iv_bl_card_x2).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_bl_card_x1).getVisibility());
        // Subject 1 has two measurement records on the server, so the list size of 2 marks that
        // the measurement reply has arrived.
        waitUntil("measurements", () -> CommonData.getEntity().getPsDataList().size() == 2);
        js(screen::outBasetLine);
        waitUntil("closed", screen::isFinishing);
        // outBasetLine ends the screen with RESULT_OK, the result the access screen in the
        // previous test closes on.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void photosFromCameraGalleryAndCardAreUploaded() throws Exception {
        // Subject 2 starts with no photos, so the face list holds a single row before anything is
        // taken.
        BaseLineActivity screen = baseline("2");
        js(screen::showTakePicture);
        RecyclerView faces = screen.findViewById(R.id.rv_bl_face);
        waitUntil("face slot", () -> faces.getAdapter().getItemCount() == 1);
        tap(row(faces, 0).findViewById(R.id.iv_bl_piture));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture is written to the uri the screen stored in CommonData.pictureUri before the
        // result arrives, so the screen finds real image bytes when it reads that uri.
        try (OutputStream out = screen.getContentResolver().openOutputStream(CommonData.pictureUri)) {
            out.write(Files.readAllBytes(new File("stubs/server/files/doctor1.png").toPath()));
        }
        // Null result data matches a camera that writes to the given output and returns no data.
        // The screen must therefore rely on pictureUri.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("face uploaded", () -> photos(1).containsKey("face1"));
        // The counter reads taken over allowed photos, so one face out of five slots gives (1/5).
        waitUntil("face count", () -> text(screen, R.id.tv_bl_face_number).equals("(1/5)"));

        File picked = new File(CommonData.imgpath, "consent.jpg");
        // A file under imgpath gives a file-scheme uri, a path the screen can read directly.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        RecyclerView consents = screen.findViewById(R.id.rv_bl_consent);
        tap(row(consents, 0).findViewById(R.id.iv_bl_piture));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("consent uploaded", () -> photos(1).containsKey("agreement1"));

        // The first card slot uploads as identityCard1 and shows its marker x1. The counter is out
        // of two, so it reaches (1/2).
        tap(screen.findViewById(R.id.iv_bl_card_one));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        waitUntil("card uploaded", () -> photos(1).containsKey("identityCard1"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_bl_card_x1).getVisibility());
        waitUntil("card count", () -> text(screen, R.id.tv_bl_card_number).equals("(1/2)"));

        // A picture from a provider that gives no file path is refused with a message.
        tap(row(consents, 1).findViewById(R.id.iv_bl_piture));
        // The content uri below names a provider with no file path behind it. The screen must
        // refuse it with the toast rather than upload anything.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.documents/document/7")));
        waitForToast("无法读取该图片");

        // Local delete of the face picture.
        tap(row(faces, 0).findViewById(R.id.iv_bl_piture_x));
        // Deleting the face row only changes the screen, and the counter falls back from (1/5) to
        // (0/5).
        waitUntil("face removed", () -> text(screen, R.id.tv_bl_face_number).equals("(0/5)"));

        // The rule link opens a dialog whose text must match the Bl_pc_face_rule string.
        tap(screen.findViewById(R.id.tv_bl_face_rule));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.Bl_pc_face_rule), ((TextView) rule.findViewById(R.id.tv_picture_rule)).getText().toString());
    }

    @Test
    public void measurementsAndCheckBeforeBinding() throws Exception {
        // Subject 2 has one measurement and no face photo. Tapping binding therefore stops at the
        // face-photo toast instead of opening the confirm dialog.
        BaseLineActivity screen = baseline("2");
        js(screen::showTakePicture);
        waitUntil("measurements", () -> CommonData.getEntity().getPsDataList().size() == 1);
        tap(screen.findViewById(R.id.tv_bl_pc_binding));
        waitForToast("请完善面部照片");
        tap(screen.findViewById(R.id.tv_bl_pc_click));
        Intent measure = nextScreen(screen);
        assertEquals(PhysicalDataActivity.class.getName(), measure.getComponent().getClassName());
        // The measurement screen is told by the extra key "bl" that it was opened from the
        // baseline.
        assertEquals("bl", measure.getStringExtra("key"));
    }

    /**
     * Uploading slots 1 and 2 of every photo kind for subject 1 lets the binding check pass. The
     * consent counter then reads (2/5) once the photos have loaded.
     */
    private static BaseLineActivity atRelayList() throws Exception {
        for (String kind : new String[]{"face", "agreement", "identityCard"}) {
            upload(kind, 1);
            upload(kind, 2);
        }
        BaseLineActivity screen = baseline("1");
        waitUntil("photos loaded", () -> text(screen, R.id.tv_bl_consent_number).equals("(2/5)"));
        js(screen::showTakePicture);
        waitUntil("measurements", () -> CommonData.getEntity().getPsDataList().size() == 2);
        tap(screen.findViewById(R.id.tv_bl_pc_binding));
        // Confirming the dialog opens the device panel, which the next assertion checks without
        // waiting. This shows the panel opens at once rather than after a reply.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bl_device_dn).getVisibility());
        tap(screen.findViewById(R.id.tv_bl_dn));
        // tv_bl_dn cannot complete in the test environment, so the screen shows the toast instead.
        waitForToast("请先安装微信！");
        tap(screen.findViewById(R.id.tv_bl_dn_finish));
        RecyclerView relays = screen.findViewById(R.id.rv_bl_repater);
        // getChildCount counts laid-out rows. Three is the number of relays the server seeds, so
        // the wait also needs the reply to have been bound.
        waitUntil("all relays listed", () -> relays.getChildCount() == 3);
        return screen;
    }

    /** Lists taller than their screen bind only the rows shown; one checked row at a time still. */
    @Test
    public void partlyShownDeviceListsKeepOneRowChecked() {
        // The adapters are built directly on a plain activity, with no backend. Each of the 30
        // rows uses the string "null" for unbound fields, as the server's relay records do.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<java.util.HashMap<String, Object>> rows = new java.util.ArrayList<>();
        for (int i = 0; i < 30; i++) {
            java.util.HashMap<String, Object> row = new java.util.HashMap<>();
            row.put("deviceId", "L" + i);
            row.put("umsId", "U" + i);
            row.put("eq", 100);
            row.put("umsSn", "null");
            row.put("customerCode", "null");
            rows.add(row);
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        BlRepeaterAdapter relays = new BlRepeaterAdapter(host, rows, handler);
        BlSleepAdapter monitors = new BlSleepAdapter(host, rows, handler);
        for (int box : new int[]{R.id.cb_bl_repeater, R.id.cb_bl_sleep}) {
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
            list.setAdapter(box == R.id.cb_bl_repeater ? relays : monitors);
            // UpDataList is called after setAdapter, so the adapter's own refresh path binds the
            // rows.
            if (box == R.id.cb_bl_repeater) relays.UpDataList(rows); else monitors.UpDataList(rows);
            Runnable layout = () -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 600);
            };
            layout.run();
            // A 600-pixel list shows fewer rows than the 30 it holds, so later binds reuse views
            // and the check covers recycled rows.
            assertTrue(list.getChildCount() < rows.size());
            tap(list.getChildAt(0).findViewById(box));
            // The list is laid out again after each tap. The first row's box must read unchecked
            // after the second row is tapped, leaving one checked row.
            layout.run();
            tap(list.getChildAt(1).findViewById(box));
            layout.run();
            assertFalse(((android.widget.CheckBox) list.getChildAt(0).findViewById(box)).isChecked());
            assertTrue(((android.widget.CheckBox) list.getChildAt(1).findViewById(box)).isChecked());
        }
    }

    /**
     * The search covers laid-out children only. A relay scrolled off or not yet listed raises
     * AssertionError, not a null row.
     */
    private static View relayRow(BaseLineActivity screen, String deviceId) {
        // Only the rows the screen lays out can be chosen.
        RecyclerView relays = screen.findViewById(R.id.rv_bl_repater);
        for (int i = 0; i < relays.getChildCount(); i++) {
            View row = relays.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_bl_repeater_name)).getText().toString().equals(deviceId)) return row;
        }
        throw new AssertionError("no relay " + deviceId);
    }

    /** Picks the relay, then the first free monitor, up to the subject-code panel. */
    private static void pickRelayAndMonitor(BaseLineActivity screen, String deviceId, int monitorCount) {
        tap(relayRow(screen, deviceId).findViewById(R.id.cb_bl_repeater));
        tap(screen.findViewById(R.id.tv_bl_repater_determine));
        RecyclerView monitors = screen.findViewById(R.id.rv_bl_sleep);
        waitUntil("all monitors listed", () -> monitors.getChildCount() == monitorCount);
        tap(monitors.getChildAt(0).findViewById(R.id.cb_bl_sleep));
        tap(screen.findViewById(R.id.tv_bl_sleep_determine));
        // Choosing a monitor leads to the subject-code panel, which shows S0001 for subject 1.
        waitUntil("subject code", () -> text(screen, R.id.tv_bl_sj_code).equals("S0001"));
    }

    @Test
    public void bindRelayMonitorAndSubjectThenFinish() throws Exception {
        BaseLineActivity screen = atRelayList();
        pickRelayAndMonitor(screen, "L1000001", 2);
        type(screen, R.id.et_bl_actigraphy, "123");
        tap(screen.findViewById(R.id.tv_bl_code_determine));
        // "123" is refused with the code toast and the panel stays open. The code below is then
        // accepted.
        waitForToast("请检查体动记录仪编码");
        type(screen, R.id.et_bl_actigraphy, "GA00077");
        tap(screen.findViewById(R.id.tv_bl_code_determine));
        // The confirm panel repeats the relay that was picked.
        assertEquals("L1000001", text(screen, R.id.tv_bl_ok_device));
        tap(screen.findViewById(R.id.tv_bl_ok_determine));
        // Relay 0 in the server state is L1000001. The binding writes the subject code and the
        // monitor's serial UMS0001 onto it.
        JSONObject relay = backend.state().getJSONArray("relays").getJSONObject(0);
        waitUntil("bound", () -> "S0001".equals(relay.getString("customerCode")));
        assertEquals("UMS0001", relay.getString("umsSn"));
        // The accepted actigraphy code is stored under the first customer's deviceGrant, entry
        // device3.
        waitUntil("finish dialog", () -> "GA00077".equals(backend.state().getJSONArray("customers").getJSONObject(0)
                .getJSONObject("deviceGrant").getJSONObject("device3").getString("sn")));
        // The latest dialog may still be an earlier one without tv_bl_pointtext, so the view is
        // checked for null before its text is read.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_pointtext) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_pointtext)).getText().toString()
                .equals(screen.getString(R.string.Bl_ok_text)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine));
        // Confirming the finish dialog opens the case directory.
        assertEquals(CaseDirectoryActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
    }

    @Test
    public void unbindAndRefusedBinding() throws Exception {
        BaseLineActivity screen = atRelayList();
        // A1000003 is relay 2 in the server state. tv_bi_bind_again plus the confirm dialog
        // unbinds it, so its umsSn becomes the string "null".
        tap(relayRow(screen, "A1000003").findViewById(R.id.cb_bl_repeater));
        tap(screen.findViewById(R.id.tv_bi_bind_again));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine));
        JSONObject relay = backend.state().getJSONArray("relays").getJSONObject(2);
        waitUntil("unbound", () -> "null".equals(relay.getString("umsSn")));

        // relayRow is looked up again on each poll because the refreshed list rebinds its rows.
        // The status text shows that the new reply has been applied.
        waitUntil("list refreshed", () -> ((TextView) relayRow(screen, "A1000003").findViewById(R.id.tv_bl_repeater_Bstatus))
                .getText().toString().equals("未绑定睡眠仪"));

        // Another tablet binds a monitor to L1000001 after this list was read: binding is refused.
        pickRelayAndMonitor(screen, "L1000001", 3);
        type(screen, R.id.et_bl_actigraphy, "GA00077");
        tap(screen.findViewById(R.id.tv_bl_code_determine));
        // Changing the server state after the code is accepted but before the final tap means the
        // list the screen read is out of date. The server refuses the binding, and customerCode
        // stays "null".
        backend.state().getJSONArray("relays").getJSONObject(0).put("umsSn", "UMS0002");
        tap(screen.findViewById(R.id.tv_bl_ok_determine));
        waitForToast("该中继已绑定睡眠仪,请先解除绑定");
        assertEquals("null", backend.state().getJSONArray("relays").getJSONObject(0).getString("customerCode"));

        // An unbinding that cannot reach the server says it failed.
        backend.stop();
        // Clearing the toast record stops an earlier toast with the same text from satisfying the
        // wait below.
        ShadowToast.reset();
        // With the server stopped, unBinDevice is called directly. Its failed request must still
        // end in the failure toast.
        screen.unBinDevice();
        waitForToast("操作失败！");
    }

    @Test
    public void relayReportingRemoveOfflineUseGetsStopRecord() throws Exception {
        // The screen left once and opened again listens once.
        login();
        CommonData.getEntity().customerId = "1";
        // The first screen runs its whole lifecycle before a second one is set up. If its listener
        // stayed registered, the relay would receive stopRecord twice and the count check below
        // would fail.
        Robolectric.buildActivity(BaseLineActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(BaseLineActivity.class).setup();
        // The relay connects to port 8080 on the local host, where the app's socket server
        // listens.
        RelayStandIn relay = new RelayStandIn("127.0.0.1", 8080, "L1000001");
        assertTrue(relay.connectBlocking(10, java.util.concurrent.TimeUnit.SECONDS));
        try {
            waitForToast("中继连接");
            relay.report("removeOfflineUse");
            assertTrue(relay.awaitCommand("stopRecord", 10));
            assertFalse(relay.isRecording());
            // Waiting 500 ms gives a duplicate command time to arrive before the count is taken.
            long settled = System.currentTimeMillis() + 500;
            waitUntil("more commands", () -> System.currentTimeMillis() > settled);
            assertEquals(1, relay.commands().stream().filter("stopRecord"::equals).count());
            // An error on one relay's connection leaves the server running.
            LinkWebSocket server = LinkWebSocket.getInstance();
            // onError is called on the L1000001 connection itself. isRunning must stay true
            // afterwards.
            server.onError(server.getWebSocket("L1000001"), new java.io.IOException("reset"));
            assertTrue(server.isRunning());
        } finally {
            // Closing in finally disconnects the relay even when an assertion above fails.
            relay.closeBlocking();
        }
    }

    /** The general-information answers read the same each time, and unanswered ones read empty. */
    @Test
    public void caseModelsReadTheSameTwiceAndKeepWhatTheyAreGiven() throws Exception {
        // Gson reads the unquoted keys and single-quoted values as given. For example, workTime
        // '5,08:00,17:00' splits on commas into five years of work, a start of 08:00 and an end of
        // 17:00.
        GenerallyInfo info = new com.google.gson.Gson().fromJson("{workTime:'5,08:00,17:00', menstruationCycle:'28',"
                + " radioTime:'2', laterSleepDo:'1_6', radioType:'1_3', hasChildren:'1_1', menstruationStatus:'3_53',"
                + " radioNum:'4', isMedicine:'1_维生素1片', isOperation:'1_2011年阑尾'}", GenerallyInfo.class);
        // Each getter is read twice. A getter that rewrote its stored field while formatting would
        // give a different second result.
        for (int i = 0; i < 2; i++) {
            assertEquals("工作5年\u3000上班时间:08:00\u3000下班时间:17:00", info.getWorkTime());
            assertEquals("28天", info.getMenstruationCycle());
            assertEquals("2小时", info.getRadioTime());
            assertEquals("学习/工作 使用电子设备 ", info.getLaterSleepDo());
            assertEquals("音乐类 新闻类 ", info.getRadioType());
            assertEquals("生育过1个孩子", info.getHasChildren());
            assertEquals("绝经，最后一次月经时您的年龄53岁", info.getMenstruationStatus());
            assertEquals("维生素1片", info.getIsMedicine());
            assertEquals("2011年阑尾", info.getIsOperation());
        }
        assertEquals("≥3次/周", info.getRadioNum());
        // A model with no answers returns "" from its getters, not null.
        GenerallyInfo unanswered = new GenerallyInfo();
        assertEquals("", unanswered.getWorkTime());
        assertEquals("", unanswered.getAmpleSleepTime());
        info.setDisease(new org.json.JSONObject("{\"i\":{\"value\":\"1\"}}"));
        // writeObject throws NotSerializableException if any reachable field cannot be serialized,
        // so this checks the model after setDisease has stored an org.json object.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(info);
        assertEquals("", new EvaluateDate().getData11Date());
        // The nine-argument and eight-argument constructors take the same trailing values. Both
        // must give diastole 80 and shrink 120.
        PhysicalDataInfo titled = new PhysicalDataInfo("基线", "", "170", "60", "36", "80", "70", "80", "120");
        PhysicalDataInfo untitled = new PhysicalDataInfo("", "170", "60", "36", "80", "70", "80", "120");
        for (PhysicalDataInfo record : new PhysicalDataInfo[]{titled, untitled}) {
            assertEquals("80", record.getDiastole());
            assertEquals("120", record.getShrink());
        }
    }

    @Test
    public void caseMenuShowsGeneralInfoDirectoryAndCrf() {
        login();
        CommonData.getEntity().customerId = "1";
        // A malignant tumour (category i, code 1) on record.
        backend.state().getJSONArray("customers").getJSONObject(0).getJSONObject("info").getJSONObject("disease")
                .getJSONObject("i").put("value", "1");
        // Setting category i to value 1 on the server first means the disease list below shows the
        // tumour row as answered.
        ChronicCaseActivity menu = Robolectric.buildActivity(ChronicCaseActivity.class).setup().get();
        tap(menu.findViewById(R.id.ll_cs_generally));
        // The reply comes before the screen's first layout.
        ActivityController<CaseGenerallyActivity> shown = Robolectric.buildActivity(CaseGenerallyActivity.class, nextScreen(menu)).create();
        // The screen is only created here. Its reply must arrive and fill the name before start,
        // resume and visible run its first layout.
        CaseGenerallyActivity general = shown.get();
        waitUntil("general", () -> text(general, R.id.tv_gl_name).equals("王小明"));
        shown.start().resume().visible();
        RecyclerView sleep = general.findViewById(R.id.rv_gl_sleep);
        assertTrue(sleep.getAdapter().getItemCount() > 5);
        // The rows take the list's full width rather than a squeezed column.
        waitUntil("sleep rows laid out", () -> sleep.getWidth() > 0 && sleep.getChildCount() > 5
                && sleep.getChildAt(0).getWidth() == sleep.getWidth());
        assertEquals(8, ((RecyclerView) general.findViewById(R.id.rv_gl_doings)).getAdapter().getItemCount());
        // The menstruation section is hidden for this subject.
        assertEquals(View.GONE, general.findViewById(R.id.v_menstruation).getVisibility());
        RecyclerView diseases = general.findViewById(R.id.rv_gl_disease);
        // Position 8 of the disease list is the tumour category set on the server above.
        View tumour = row(diseases, 8);
        assertEquals("恶性肿瘤", ((TextView) tumour.findViewById(R.id.tv_db_title)).getText().toString());
        assertEquals("有　", ((TextView) tumour.findViewById(R.id.tv_db_content)).getText().toString());
        // A subject whose interview has not filled the general information yet.
        CommonData.getEntity().customerId = "2";
        // Subject 2 has no general information filled in, so the screen must still load and show
        // the name.
        CaseGenerallyActivity empty = Robolectric.buildActivity(CaseGenerallyActivity.class).setup().get();
        waitUntil("unfilled general", () -> text(empty, R.id.tv_gl_name).equals("李丽"));
        // customerId goes back to "1" so the directory and CRF screens below read subject 1.
        CommonData.getEntity().customerId = "1";

        tap(menu.findViewById(R.id.ll_cs_directory));
        CaseDirectoryActivity directory = Robolectric.buildActivity(CaseDirectoryActivity.class, nextScreen(menu)).setup().get();
        waitUntil("directory", () -> text(directory, R.id.tv_cs_dt_phone).equals("13900000001"));
        // The evaluation list holds seven entries for subject 1.
        waitUntil("evaluation", () -> ((RecyclerView) directory.findViewById(R.id.rv_case_evaluate)).getAdapter().getItemCount() == 7);
        waitUntil("devices", () -> text(directory, R.id.tv_cs_dt_provide_time).contains("2026-11-01"));

        tap(menu.findViewById(R.id.ll_cs_crf));
        InsomniaActivity crf = Robolectric.buildActivity(InsomniaActivity.class, nextScreen(menu)).setup().get();
        // The CRF page is loaded in the WebView with subject 1's id in the query.
        String url = shadowOf((WebView) crf.findViewById(R.id.wb_insomnia_show)).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url.contains("crf?customerId=1"));
    }
}
