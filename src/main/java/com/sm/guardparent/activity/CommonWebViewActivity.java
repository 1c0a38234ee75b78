/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, with a back button
 * that closes the screen. The page starts loading at once, and a network check then decides
 * whether the WebView or an error text is visible. Tapping that text reloads the same URL once
 * LockUtil reports a connection.
 */
package com.sm.guardparent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.guardparent.R;
import com.sm.guardparent.utils.LockUtil;

/**
 * APP 【帮助】、【隐私协议】相关页面
 */
public class CommonWebViewActivity extends Activity {

  private TextView title_tv;
  private ImageView iv_back;
  private WebView webview_main;
  private TextView tv_net_error;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_web_view);

    title_tv = findViewById(R.id.title_tv);
    iv_back = findViewById(R.id.iv_back);
    webview_main = findViewById(R.id.webview_main);

    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    Bundle extras = getIntent().getExtras();
    final String url = extras.getString("url");
    // Any URL without "privacy_agreement" gets the help-centre title; privacy pages keep whatever
    // title the layout sets.
    if(!url.contains("privacy_agreement")){
      title_tv.setText("帮助中心");
    }
    webview_main.loadUrl(url);
    WebSettings webSettings = webview_main.getSettings();
    // A cached copy is served whenever one exists, even if it has expired, so the network is used
    // only for pages not yet cached.
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    webSettings.setJavaScriptEnabled(true);

    tv_net_error = findViewById(R.id.tv_net_error);
    tv_net_error.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap while still offline does nothing, and the error text stays shown.
        if (LockUtil.isNetWorkAvailable(CommonWebViewActivity.this)) {
          webview_main.setVisibility(View.VISIBLE);
          tv_net_error.setVisibility(View.GONE);
          webview_main.loadUrl(url);
        }
      }
    });

    if (!LockUtil.isNetWorkAvailable(this)) {
      webview_main.setVisibility(View.GONE);
      tv_net_error.setVisibility(View.VISIBLE);
    } else {
      webview_main.setVisibility(View.VISIBLE);
      tv_net_error.setVisibility(View.GONE);
    }

  }

}
