/*
 * Launches the app from its launcher intent under Robolectric and checks which activity comes to
 * the front: the bind screen while the bind flag in SpUtil is unset, otherwise MainActivity with
 * its recycler view, a shown update view and the unbind text on screen. close() calls
 * Start.closeAll() after every test.
 */
package com.sm.guardparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sm.guardparent.activity.BindDeviceActivity;
import com.sm.guardparent.activity.MainActivity;
import com.sm.guardparent.base.AppConstants;
import com.sm.guardparent.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void close() {
        Start.closeAll();
    }

    @Test
    public void unboundOpensTheBindScreen() throws Exception {
        Activity front = Start.launch(Start.launcherIntent());
        assertEquals(BindDeviceActivity.class, front.getClass());
    }

    @Test
    public void boundShowsTheGridAndTheSettings() throws Exception {
        // Set before the launch, since the first screen depends on this flag; without it the
        // launch lands on BindDeviceActivity, as the test above shows.
        SpUtil.getInstance().putBoolean(AppConstants.IS_BIND_DEVICE, true);
        Activity front = Start.launch(Start.launcherIntent());
        assertEquals(MainActivity.class, front.getClass());
        assertTrue(front.findViewById(R.id.recycler_view) instanceof RecyclerView);
        assertTrue(front.findViewById(R.id.tv_update).isShown());
        assertTrue(Start.screen(front.getWindow().getDecorView()).contains("解除绑定"));
    }
}
