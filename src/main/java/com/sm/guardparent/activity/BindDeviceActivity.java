/*
 * Saves the child device's push credentials that the parent typed in, marks the device as bound
 * and hands over to MainActivity. MainActivity reads that flag to decide whether to show this
 * screen.
 */
package com.sm.guardparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sm.guardparent.R;
import com.sm.guardparent.base.AppConstants;
import com.sm.guardparent.utils.SpUtil;

/**
 * 绑定孩子端：孩子端推送的 appkey、master secret 与 device token
 */
public class BindDeviceActivity extends Activity {

  private EditText et_appkey;
  private EditText et_secret;
  private EditText et_token;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_device);

    et_appkey = findViewById(R.id.et_appkey);
    et_secret = findViewById(R.id.et_secret);
    et_token = findViewById(R.id.et_token);

    findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each field is saved trimmed under a fixed key, and the bind flag below is set whatever
        // the fields hold; ScreensTest.bind writes the same four preferences.
        SpUtil.getInstance().putString("SP_KEY_UM_APPKEY_CHILD", et_appkey.getText().toString().trim());
        SpUtil.getInstance().putString("SP_KEY_UM_SCRETE_CHILD", et_secret.getText().toString().trim());
        SpUtil.getInstance().putString("SP_KEY_UM_TOKEN_CHILD", et_token.getText().toString().trim());
        SpUtil.getInstance().putBoolean(AppConstants.IS_BIND_DEVICE, true);
        // finish() takes this screen off the back stack, so Back from MainActivity does not return
        // here.
        startActivity(new Intent(BindDeviceActivity.this, MainActivity.class));
        finish();
      }
    });
  }

}
