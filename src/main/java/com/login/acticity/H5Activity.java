package com.login.acticity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldazo.dq.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;

/**
 * Web page under an action bar: the extras key_url (the page) and key_title (the bar's title).
 */
@BindAction(actionNead = true)
@BindLayout(R.layout.activity_h5)
public class H5Activity extends BaseActivity {
    /**
     * Set in initView; initData reads it, so initView has to run first.
     */
    private WebView webView;

    @Override
    protected void initView() {
        // The extra keys must match the ones PrivacyDialog.openPage puts.
        setActionTitle(getIntent().getStringExtra("key_title"));
        webView = findViewById(R.id.web_view);
        // JavaScript is off by default in a WebView and is switched on here for every loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A client of its own keeps followed links in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Read here rather than in initView, once the WebView and its client are set up.
        String url = getIntent().getStringExtra("key_url");
        // Without a url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
