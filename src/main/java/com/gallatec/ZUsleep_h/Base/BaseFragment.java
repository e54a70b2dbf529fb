/*
 * Base fragment that inflates a layout and keeps the root view and host activity in public fields,
 * with a toast helper that reuses one static instance; onClick is an empty default for subclasses
 * to override.
 */
package com.gallatec.ZUsleep_h.Base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public View view;

    public Activity mcontext;
    public String TAG = this.getClass().getName().toString();


    public View setContentView(int layoutResID, LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves the view unattached here; it is returned so the fragment's
        // onCreateView can hand it back for the framework to attach.
        view = inflater.inflate(layoutResID, container, false);
        mcontext = getActivity();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static Toast toast = null;

    public static void ToastMsg(Context context, String msg) {
        if (toast == null) toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else toast.setText(msg);
        toast.show();
    }

    @Override
    public void onClick(View v) {

    }

}
