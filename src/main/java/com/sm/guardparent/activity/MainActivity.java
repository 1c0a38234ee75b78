/*
 * Launcher activity that routes on the bind flag. When IS_BIND_DEVICE is false, which is also the
 * result when it was never set, it forwards to BindDeviceActivity and finishes without inflating a
 * layout; otherwise it adds the app grid and the settings fragments to their containers.
 */
package com.sm.guardparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sm.guardparent.R;
import com.sm.guardparent.base.AppConstants;
import com.sm.guardparent.fragment.AppListFragment;
import com.sm.guardparent.fragment.SettingFragment;
import com.sm.guardparent.utils.SpUtil;

/**
 * Launcher: the app grid and the settings, or the bind screen while no child is bound.
 */
public class MainActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!SpUtil.getInstance().getBoolean(AppConstants.IS_BIND_DEVICE)) {
      startActivity(new Intent(this, BindDeviceActivity.class));
      finish();
      // Returning here keeps the layout and the fragments from being set up on an activity that is
      // already finishing.
      return;
    }
    setContentView(R.layout.activity_main);
    getFragmentManager().beginTransaction()
        .add(R.id.fl_app_list, new AppListFragment())
        .add(R.id.fl_setting, new SettingFragment())
        .commit();
  }

}
