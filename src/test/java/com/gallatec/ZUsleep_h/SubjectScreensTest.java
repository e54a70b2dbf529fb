/*
 * Robolectric tests of the screens that show and edit one subject: base details, device dates,
 * objective sleep data, photos and physical records. open() logs in, stores the subject's id in
 * CommonData's shared entity and only then sets up the screen, so the screen is created with that
 * id already in place. subject(index) reads the backend's customers array, which lets each test
 * confirm what actually reached the server. The tests treat customer id 1 as index 0 and id 2 as
 * index 1.
 */
package com.gallatec.ZUsleep_h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Activity.DataShowActivity;
import com.gallatec.ZUsleep_h.Activity.EmPictureActivity;
import com.gallatec.ZUsleep_h.Activity.EmPictureMaxActivity;
import com.gallatec.ZUsleep_h.Activity.ManagementActivity;
import com.gallatec.ZUsleep_h.Activity.OtherInfoActivity;
import com.gallatec.ZUsleep_h.Activity.PhysicalDataActivity;
import com.gallatec.ZUsleep_h.Activity.SubjectlinInFoActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.stub.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class SubjectScreensTest extends AppTestBase {
    private static JSONObject subject(int index) {
        return backend.state().getJSONArray("customers").getJSONObject(index);
    }

    /**
     * The id is written after login() and before setup, so it is already in CommonData when the
     * screen is created.
     */
    private static <T extends Activity> T open(Class<T> screen, String customerId) {
        login();
        CommonData.getEntity().customerId = customerId;
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void detailsShowBaseInfo() {
        SubjectlinInFoActivity screen = open(SubjectlinInFoActivity.class, "1");
        // The details arrive in a reply after setup, so the first field is awaited before the
        // others are asserted.
        waitUntil("details", () -> text(screen, R.id.et_Account_Name).equals("王小明"));
        assertEquals("男", text(screen, R.id.et_Account_Sex));
        assertEquals("S0001", text(screen, R.id.tv_sb_coding));
        assertEquals("2026-11-01", text(screen, R.id.tv_sb_entertime));
        assertEquals("是", text(screen, R.id.tv_sb_monitor));
    }

    @Test
    public void editsReachTheServer() {
        SubjectlinInFoActivity screen = open(SubjectlinInFoActivity.class, "1");
        waitUntil("details", () -> text(screen, R.id.et_Account_Name).equals("王小明"));
        // Tapping the name field opens an edit dialog. Its confirm sends the new value, and the
        // wait below ends once the backend holds it.
        tap(screen.findViewById(R.id.et_Account_Name));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_info_input)).setText("王大明");
        tap(edit.findViewById(R.id.tv_info_determine));
        waitUntil("name saved", () -> subject(0).getString("customerName").equals("王大明"));
        assertEquals("王大明", text(screen, R.id.et_Account_Name));

        tap(screen.findViewById(R.id.et_Account_Sex));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_woman));
        waitUntil("sex saved", () -> subject(0).getString("sex").equals("1"));
        // The address keeps its seeded value after the sex edit, which shows that the edit does
        // not blank other fields.
        assertEquals("西湖区文三路1号", subject(0).getString("address"));

        tap(screen.findViewById(R.id.et_sb_province));
        // Row 9 of the province list is picked, then row 1 of the city list loaded for that
        // province. The test expects these rows to be the province and city asserted below.
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_address_data), 9));
        tap(screen.findViewById(R.id.et_sb_city));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_address_data), 1));
        // Only the saved province is awaited; the city is then read from the same updated record.
        waitUntil("city saved", () -> subject(0).getString("province").equals("江苏省"));
        assertEquals("无锡市", subject(0).getString("city"));
        assertEquals("无锡市", text(screen, R.id.et_sb_city));
    }

    @Test
    public void deviceDatesShowAndRecoveryIsPosted() {
        ManagementActivity screen = open(ManagementActivity.class, "1");
        waitUntil("dates", () -> text(screen, R.id.tv_sleep_grant_time).equals("2026-11-01"));
        assertEquals("2026-11-09", text(screen, R.id.tv_sleep_recover_time));
        assertEquals("2026-11-09", text(screen, R.id.tv_watch_recover_time));
        // Clearing device3's inTime on the backend before the pick means a non-empty value
        // afterwards can only have come from this post.
        subject(0).getJSONObject("deviceGrant").getJSONObject("device3").put("inTime", "");
        tap(screen.findViewById(R.id.tv_watch_recover_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 10 is November and the field shows
        // 2026-11-12.
        picker.updateDate(2026, 10, 12);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026-11-12", text(screen, R.id.tv_watch_recover_time));
        waitUntil("recovery saved", () -> "2026-11-12".equals(subject(0).getJSONObject("deviceGrant")
                .getJSONObject("device3").getString("inTime")));
    }

    @Test
    public void objectiveDataShown() {
        DataShowActivity screen = open(DataShowActivity.class, "1");
        // The percentage is awaited as the sign that the reply has been shown. The other fields
        // are then read without waiting, since they are filled from the same reply.
        waitUntil("data", () -> text(screen, R.id.tv_data_efficient).equals("86.5%"));
        assertEquals("7小时0分", text(screen, R.id.tv_data_duration));
        assertEquals("有", text(screen, R.id.tv_data_nap));
        assertEquals("1", text(screen, R.id.tv_data_nap_number));
    }

    @Test
    public void photosCountedAndOpenFullSize() throws Exception {
        // Face photos go into slots 1 and 3 and agreement photos into slots 1 and 2. Each kind
        // therefore counts 2 of 5, even though face leaves slot 2 empty.
        upload("face", 1);
        upload("face", 3);
        upload("agreement", 1);
        upload("agreement", 2);
        OtherInfoActivity other = open(OtherInfoActivity.class, "1");
        tap(other.findViewById(R.id.ll_pc_picture));
        EmPictureActivity photos = Robolectric.buildActivity(EmPictureActivity.class, nextScreen(other)).setup().get();
        // Only the end of each label is compared, the count in full-width brackets after the label
        // text.
        waitUntil("counts", () -> text(photos, R.id.tv_pc_consent_nember).endsWith("（2/5）"));
        assertTrue(text(photos, R.id.tv_pc_face_nember).endsWith("（2/5）"));
        // Photos stand in their own slots: the empty second slot opens nothing.
        tap(photos.findViewById(R.id.iv_pc_face_two));
        // nextScreen returns null here because tapping an empty slot starts nothing.
        assertNull(nextScreen(photos));
        tap(photos.findViewById(R.id.iv_pc_face_three));
        Intent full = nextScreen(photos);
        // The full-size screen gets the photo's server URL in the path extra, built from the
        // subject id, the kind and the slot number.
        assertEquals(backend.url() + "/files/1/face/3.jpg", full.getStringExtra("path"));
        EmPictureMaxActivity max = Robolectric.buildActivity(EmPictureMaxActivity.class, full).setup().get();
        assertTrue(max.findViewById(R.id.iv_picture_max) instanceof ImageView);
    }

    @Test
    public void followUpRowChecksRangeThenPosts() {
        PhysicalDataActivity screen = open(PhysicalDataActivity.class, "1");
        RecyclerView rows = screen.findViewById(R.id.rv_ps_dataList);
        // Subject 1 has two rows, and row 1 is the follow-up row whose fields take new values.
        waitUntil("rows", () -> rows.getAdapter().getItemCount() == 2);
        android.view.View followUp = row(rows, 1);
        int[] ids = {R.id.et_ps_height, R.id.et_ps_weight, R.id.et_ps_neck, R.id.et_ps_waist, R.id.et_ps_heart,
                R.id.et_ps_diastole, R.id.et_ps_shrink};
        // A keyboard gives whole numbers where the row parses integers: 170.5 comes in as 1705.
        String[] values = {"170.5", "66", "36.5", "80", "70", "80", "120"};
        // Values are matched to ids by index, so the two arrays must stay in the same order.
        for (int i = 0; i < ids.length; i++) Host.type(followUp.findViewById(ids[i]), values[i]);
        tap(followUp.findViewById(R.id.tv_create_data));
        // The first submit stops at the height check because 1705 is out of range. Retyping the
        // height as 171 passes the check, and a confirm dialog must then be accepted before
        // anything is posted.
        waitForToast("身高仅限130-230");
        Host.type(followUp.findViewById(R.id.et_ps_height), "171");
        tap(followUp.findViewById(R.id.tv_create_data));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine));
        // Posting appends to the subject's physical array, so a size of 2 means the new record is
        // entry 1, read below.
        waitUntil("posted", () -> subject(0).getJSONArray("physical").size() == 2);
        assertEquals("36.5", subject(0).getJSONArray("physical").getJSONObject(1).getString("neckSize"));
        // Blood pressure is stored as the diastole and shrink fields joined by a slash in that
        // order, here 80/120.
        assertEquals("80/120", subject(0).getJSONArray("physical").getJSONObject(1).getString("bloodPressure"));
    }

    @Test
    public void newRecordTakesDecimalNeck() {
        PhysicalDataActivity screen = open(PhysicalDataActivity.class, "2");
        // The create button opens a form dialog. The wait below expects subject 2's record count
        // to reach 1 after the post.
        tap(screen.findViewById(R.id.tv_ps_create));
        Dialog form = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.et_ps_height, R.id.et_ps_weight, R.id.et_ps_neck, R.id.et_ps_waist, R.id.et_ps_heart,
                R.id.et_ps_diastole, R.id.et_ps_shrink};
        String[] values = {"160", "52", "35.55", "70.5", "66", "75", "115"};
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(values[i]);
        // The neck field keeps one decimal place, so 35.55 becomes 35.5 as it is set, and 35.5 is
        // the value posted.
        assertEquals("35.5", ((TextView) form.findViewById(R.id.et_ps_neck)).getText().toString());
        tap(form.findViewById(R.id.bt_create_data));
        waitUntil("posted", () -> subject(1).getJSONArray("physical").size() == 1);
        assertEquals("35.5", subject(1).getJSONArray("physical").getJSONObject(0).getString("neckSize"));
        // A successful create also finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
