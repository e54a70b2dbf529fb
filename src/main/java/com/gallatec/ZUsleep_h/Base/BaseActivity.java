/*
 * Base for the app's screens. onCreate builds the "Account" preference helper, inflates the
 * subclass's layout and then calls findViews, so subclasses bind their views after the shared
 * title bar is wired. One static font scale is passed through getResources and attachBaseContext
 * to DisplayTextUtil. Two methods are exposed to JavaScript so a WebView page holding this object
 * can set the title or raise the timeout dialog.
 */
package com.gallatec.ZUsleep_h.Base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.utils.SPUtils;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.DisplayTextUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public SPUtils spUtils;
    public final String TAG = this.getClass().getName();
    public String Token = "";


    private TextView tv_title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView and findViews so subclass code run from findViews can
        // already read preferences.
        spUtils= new SPUtils(this,"Account");
        setContentView(getLayout());
        findViews();

    }

    protected abstract int getLayout();

    protected abstract void findViews();

    /**
     * Static, so one value is shared by every activity built on this class rather than kept per
     * instance.
     */
    static float fontScale = 1f;
    @Override
    public Resources getResources() {
        return DisplayTextUtil.getResources(this,super.getResources(),fontScale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(DisplayTextUtil.attachBaseContext(newBase,fontScale));
    }
    public void setFontScale(float fontScale) {
        BaseActivity.fontScale = fontScale;
        DisplayTextUtil.recreate(this);
    }
    private static Toast toast = null;
    public static void ToastMsg(Context context, String msg) {
        // One Toast serves all callers: the first call's context creates it, and later calls only
        // change its text and show it again.
        if (toast == null) toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else toast.setText(msg);
        toast.show();
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Either view may be absent from a layout; then the title stays null so setTitleName does
        // nothing, and no back handler is set.
        tv_title_name = findViewById(R.id.tv_title_name);
        ImageView tv_title_back =findViewById(R.id.tv_title_back);
        if (tv_title_back!=null){
            tv_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void setTitleName(final String titleName) {
        if (tv_title_name!=null){
            // Posted because JavaScript interface calls arrive on a WebView background thread, not
            // the UI thread that owns the view.
            tv_title_name.post(new Runnable() {
                @Override
                public void run() {
                    tv_title_name.setText(titleName);
                }
            });
        }

    }

    @JavascriptInterface
    public void TimeOut() {
        DialogUtil.showDialog(this);
    }


}
