/*
 * Opens the web site's CRF page in a WebView for the current subject, passing the doctor's token
 * in the address. JavaScript and DOM storage are on so the page can run. This activity is exposed
 * to the page's scripts under the name "android".
 */
package com.gallatec.ZUsleep_h.Activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.UrlUtils;

/**
 * The CRF form: the H5 site's CRF page for the current subject, with the same "android" bridge
 * as the baseline interview.
 */
public class InsomniaActivity extends BaseActivity {
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void findViews() {
        setTitleName(getString(R.string.crf));
        WebView wb_insomnia_show = findViewById(R.id.wb_insomnia_show);
        wb_insomnia_show.getSettings().setJavaScriptEnabled(true);
        wb_insomnia_show.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of in an outside
        // browser.
        wb_insomnia_show.setWebViewClient(new WebViewClient());
        wb_insomnia_show.addJavascriptInterface(this, "android");
        wb_insomnia_show.loadUrl(UrlUtils.BL_url + "/#/crf?customerId=" + CommonData.getEntity().customerId
                + "&token_major=" + CommonData.getEntity().getDoctorInfo().getToken());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_insomnia;
    }

    @Override
    public void onClick(View v) {
    }
}
