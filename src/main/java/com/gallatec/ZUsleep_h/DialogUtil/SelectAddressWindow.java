/*
 * Builds and immediately shows a full-width bottom dialog that lists the given address entries,
 * and reports the tapped entry to the caller's Handler. Everything happens in the constructor:
 * creating an instance is what displays the list, and no reference is needed afterwards. The
 * tapped position is used as an index into addressList, the same list handed to the adapter.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gallatec.ZUsleep_h.Adapter.AddressRvAdapter;
import com.gallatec.ZUsleep_h.Address.loader.CityInfoBean;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.Fragment.AccountFragment;
import com.gallatec.ZUsleep_h.R;

import java.util.ArrayList;

public class SelectAddressWindow {

    Activity activity;

    public SelectAddressWindow(Activity context, ArrayList<CityInfoBean> addressList, Boolean isProvince, Handler handler) {
        activity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dl_select_address_layout, null);
        final Dialog mdialog = new Dialog(context, R.style.DialogBottom);
        mdialog.setContentView(view);

        Window window = mdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is the full screen width in pixels and the height wraps the list, so the sheet
        // spans the bottom edge.
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        mdialog.setCanceledOnTouchOutside(true);

        RecyclerView rv_address_data = view.findViewById(R.id.rv_address_data);
        AddressRvAdapter addressRvAdapter = new AddressRvAdapter(context, addressList);
        // One span in the vertical direction lays the entries out as a single column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_address_data.setLayoutManager(staggeredGridLayoutManager);
        rv_address_data.setAdapter(addressRvAdapter);

        addressRvAdapter.setOnItemClickListener(new AddressRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Message msg = new Message();
                // isProvince is unboxed here, so a null value throws on the first tap. For
                // example, tapping position 2 of a province list stores 2 as the selected
                // province, then sends SELECT_PROVINCE with the name at addressList.get(2). A city
                // list sends SELECT_CITY and stores nothing.
                if (isProvince) {
                    CommonData.getEntity().getAddressClass(context).setSelectedProvince(position);
                    msg.what = AccountFragment.SELECT_PROVINCE;
                    msg.obj = addressList.get(position).getName();
                } else {
                    msg.what = AccountFragment.SELECT_CITY;
                    msg.obj = addressList.get(position).getName();
                }
                handler.sendMessage(msg);
                // The dialog closes only after the message is queued, whichever branch ran.
                mdialog.dismiss();
            }
        });

        mdialog.show();
    }
}
