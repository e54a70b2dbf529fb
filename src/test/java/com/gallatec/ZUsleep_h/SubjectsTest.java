/*
 * Robolectric tests of the main screen's subject list and of the registration form on its account
 * tab. Tests drive the form and the list through taps, dialogs, spinners and pull gestures, then
 * check view state or the backend's customers array. List tests first wait for both seeded
 * subjects, so every later count is measured against two. pickRow selects a row in an address
 * dialog's list, and setDate turns a range dialog's year, month and day wheels to a given date.
 */
package com.gallatec.ZUsleep_h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gallatec.ZUsleep_h.Activity.AccessActivity;
import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.Activity.MainsActivity;
import com.gallatec.ZUsleep_h.Adapter.QfRvAdapter;
import com.gallatec.ZUsleep_h.Model.SubjectInfos;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.daterangpicker.wheel.WheelView;
import com.gallatec.stub.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubjectsTest extends AppTestBase {
    /**
     * position is a zero-based adapter position in the dialog's rv_address_data list.
     */
    private static void pickRow(Dialog dialog, int position) {
        tap(row(dialog.findViewById(R.id.rv_address_data), position));
    }

    private static RecyclerView subjectList(MainsActivity main) {
        return main.findViewById(R.id.rv_qf_infolist);
    }

    @Test
    public void registerSubjectThroughTheForm() {
        MainsActivity main = login();
        tap(main.findViewById(R.id.tv_mains_account));
        waitUntil("form", () -> main.findViewById(R.id.et_ac_name) != null);
        type(main, R.id.et_ac_name, "赵六");
        tap(main.findViewById(R.id.tv_ac_sex));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_woman));
        tap(main.findViewById(R.id.tv_ac_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the field shows 1990-05-20.
        picker.updateDate(1990, 4, 20);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-20", ((TextView) main.findViewById(R.id.tv_ac_birthday)).getText().toString());
        tap(main.findViewById(R.id.tv_ac_province));
        // Province row 10 is picked, then city row 0 of the list loaded for it. The test expects
        // these to be the values asserted after each pick.
        pickRow(ShadowDialog.getLatestDialog(), 10);
        assertEquals("浙江省", ((TextView) main.findViewById(R.id.tv_ac_province)).getText().toString());
        tap(main.findViewById(R.id.tv_ac_city));
        pickRow(ShadowDialog.getLatestDialog(), 0);
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.tv_ac_city)).getText().toString());
        type(main, R.id.et_ac_address, "余杭区1号");

        // The ten-digit number starting with 2 is refused locally, and the toast is asserted at
        // once without waiting. The eleven-digit number that follows passes the check.
        type(main, R.id.et_ac_phone, "2390000000");
        tap(main.findViewById(R.id.bt_ac_determine));
        assertEquals("请检查手机号！", ShadowToast.getTextOfLatestToast());

        type(main, R.id.et_ac_phone, "13900000009");
        tap(main.findViewById(R.id.bt_ac_determine));
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, so the wait and the
        // assertions below share it.
        waitUntil("baseline opened", () -> (next[0] = nextScreen(main)) != null);
        assertEquals(BaseLineActivity.class.getName(), next[0].getComponent().getClassName());
        // After a successful save the form is cleared, so the name field is empty.
        assertEquals("", ((TextView) main.findViewById(R.id.et_ac_name)).getText().toString());
        JSONObject stored = null;
        // The new record is found by the id the app stored in CommonData, not by its position in
        // the array.
        for (Object c : backend.state().getJSONArray("customers")) {
            if (((JSONObject) c).getString("customerId").equals(CommonData.getEntity().customerId)) stored = (JSONObject) c;
        }
        assertEquals("赵六", stored.getString("customerName"));
        assertEquals("1", stored.getString("sex"));
        assertEquals("杭州市", stored.getString("city"));
    }

    @Test
    public void takenPhoneIsRefused() {
        MainsActivity main = login();
        tap(main.findViewById(R.id.tv_mains_account));
        waitUntil("form", () -> main.findViewById(R.id.et_ac_name) != null);
        type(main, R.id.et_ac_name, "重复");
        ((TextView) main.findViewById(R.id.tv_ac_sex)).setText("男");
        ((TextView) main.findViewById(R.id.tv_ac_birthday)).setText("1980-01-01");
        ((TextView) main.findViewById(R.id.tv_ac_province)).setText("北京市");
        ((TextView) main.findViewById(R.id.tv_ac_city)).setText("东城区");
        // The picker fields are set directly because only the phone check is under test here.
        // 13900000001 is expected to belong to an existing subject already.
        type(main, R.id.et_ac_address, "1号");
        type(main, R.id.et_ac_phone, "13900000001");
        tap(main.findViewById(R.id.bt_ac_determine));
        waitForToast("该电话号码已被占用！");
    }

    @Test
    public void listSearchFiltersRangeAndRefresh() {
        MainsActivity main = login();
        waitUntil("both subjects", () -> subjectList(main).getAdapter().getItemCount() == 2);
        // Pending replies are awaited here so that a late reply to the first load is not counted
        // as a result of the filters below.
        waitForReplies();

        type(main, R.id.et_qf_key, "李");
        tap(main.findViewById(R.id.tv_qf_search));
        waitUntil("search", () -> subjectList(main).getAdapter().getItemCount() == 1);
        // The key is cleared so the group filter below is not also narrowed by name.
        type(main, R.id.et_qf_key, "");

        Spinner group = main.findViewById(R.id.sp_qf_group);
        // Group position 1 leaves one subject, and position 0 brings back both.
        group.setSelection(1);
        waitUntil("grouped only", () -> subjectList(main).getAdapter().getItemCount() == 1);
        group.setSelection(0);
        waitUntil("all groups", () -> subjectList(main).getAdapter().getItemCount() == 2);

        // A custom range that covers only the older subject's registration (2025-06-15).
        ((Spinner) main.findViewById(R.id.sp_qf_select)).setSelection(7);
        // Position 7 of the range spinner opens the custom range dialog. Its year wheel is awaited
        // before any dates are set.
        waitUntil("range picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv_start_year) != null);
        Dialog range = ShadowDialog.getLatestDialog();
        waitForReplies();
        // setDate takes a one-based month, so 6 is June.
        setDate(range, R.id.wv_start_year, R.id.wv_start_month, R.id.wv_start_day, 2025, 6, 1);
        setDate(range, R.id.wv_end_year, R.id.wv_end_month, R.id.wv_end_day, 2025, 6, 30);
        tap(range.findViewById(R.id.tv_date_sure));
        waitUntil("range", () -> subjectList(main).getAdapter().getItemCount() == 1);

        // A subject added meanwhile shows after a pull to refresh (still within no range: reset).
        ((Spinner) main.findViewById(R.id.sp_qf_select)).setSelection(0);
        waitUntil("all again", () -> subjectList(main).getAdapter().getItemCount() == 2);
        // The copy is made by serialising the second customer and parsing the text back. Changing
        // its id and phone therefore leaves the original record untouched.
        JSONObject extra = JSONObject.parseObject(backend.state().getJSONArray("customers").getJSONObject(1).toJSONString());
        extra.put("customerId", "99");
        extra.put("mobilePhone", "13900000099");
        backend.state().getJSONArray("customers").add(extra);
        // Pulling the refreshable view reloads the list, which must then include the record added
        // directly on the backend.
        Host.pull(main.findViewById(R.id.refreshable_view));
        waitUntil("refreshed", () -> subjectList(main).getAdapter().getItemCount() == 3);

        // A failed refresh hides the pull header again.
        backend.stop();
        android.view.ViewGroup pulled = main.findViewById(R.id.refreshable_view);
        Host.pull(pulled);
        waitForToast("服务器连接失败");
        // Child 0 of the refreshable view is treated as the pull header, and it must be GONE after
        // the failure.
        waitUntil("header hidden", () -> pulled.getChildAt(0).getVisibility() == View.GONE);

        // The list the adapter holds, grown and handed back, is kept.
        java.util.List<SubjectInfos> rows = new java.util.ArrayList<>();
        rows.add(new SubjectInfos());
        // The adapter is built with rows, then rows grows to two items and is passed back in. A
        // count of 2 shows the adapter works from that same list.
        QfRvAdapter adapter = new QfRvAdapter(main, rows);
        rows.add(new SubjectInfos());
        adapter.UpMenudata(rows);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void reinterviewOfUngroupedSubjectResetsBaseline() {
        MainsActivity main = login();
        RecyclerView list = subjectList(main);
        waitUntil("rows", () -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 1);
        assertEquals("李丽", ((TextView) row.findViewById(R.id.tv_qf_rv_name)).getText().toString());
        // The second seeded subject gets part1 set to 1 before the tap. The test then expects a
        // continue dialog, isGroup 0 in the next intent, and part1 back at 0.
        backend.state().getJSONArray("customers").getJSONObject(1).getJSONObject("baseTalk").put("part1", "1");
        tap(row.findViewById(R.id.tv_qf_rv_interview));
        // IsSatisfyBl turning to 0 is taken as the sign that the reply was handled and the confirm
        // dialog is up.
        waitUntil("continue check", () -> "0".equals(CommonData.getEntity().IsSatisfyBl));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bl_determine));
        Intent next = nextScreen(main);
        assertEquals(AccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("isGroup", -1));
        waitUntil("baseline reset", () -> "0".equals(backend.state().getJSONArray("customers").getJSONObject(1)
                .getJSONObject("baseTalk").getString("part1")));
    }

    /**
     * The year wheel is moved by an offset from its current item, which assumes it starts on the
     * current year; with the current year 2026 and a target of 2025, it moves back one item. Month
     * and day wheels are zero-based, so June 1 is month item 5 and day item 0.
     */
    private static void setDate(Dialog dialog, int yearId, int monthId, int dayId, int year, int month, int day) {
        WheelView years = dialog.findViewById(yearId);
        years.setCurrentItem(years.getCurrentItem() + year - java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        ((WheelView) dialog.findViewById(monthId)).setCurrentItem(month - 1);
        ((WheelView) dialog.findViewById(dayId)).setCurrentItem(day - 1);
    }
}
