/*
 * Runs the app in Robolectric on the test side and gives the tests their helpers. launch builds an
 * activity through its full setup, records its controller in opened and then follows any chain of
 * redirects. follow destroys each finished activity before it opens the next one, and closeAll
 * destroys whatever is still alive. idleUntil lets tests wait for asynchronous results, and screen
 * turns what is visible into text.
 */
package com.sm.guardparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.WebServicesStub;

/**
 * Starts the app in Robolectric, the Android host here: the stubs/ server stands in for the web
 * services, the launcher activity opens as Android opens it, and each screen that comes to the
 * front is printed. Run it with the README's start command; the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Holds every controller launch created, in order. The list is static and shared across tests,
     * so closeAll must run after each test.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        WebServicesStub.start();
        Activity front = launch(launcherIntent());
        System.out.println("== " + front.getClass().getSimpleName() + "\n" + screen(front.getWindow().getDecorView()));
        closeAll();
    }

    /** The manifest's launcher intent, as the home screen asks the package manager for it. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Opens the intent's activity, then each activity that a finishing one started; gives the front one. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its fragment
        // transactions are queued before the looper runs.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Runs posted work, such as queued fragment transactions, before looking for a redirect.
        shadowOf(Looper.getMainLooper()).idle();
        // When nothing is bound, the launcher gives MainActivity, which finishes, so this returns
        // BindDeviceActivity.
        return follow(controller.get());
    }

    /**
     * Once activity has finished, destroys it as Android does and opens the activity that it
     * started; else gives activity itself.
     */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        // Taking the intent removes it from the shadow, so a second follow on the same activity
        // finds nothing and returns that activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An activity that started another without finishing, such as main opening the privacy
        // page, is returned as it is.
        if (!activity.isFinishing() || next == null) {
            return activity;
        }
        for (ActivityController<? extends Activity> controller : opened) {
            // Only the controller of this activity is stepped through the end of its lifecycle,
            // and only if it is not destroyed yet, so the lifecycle never runs twice.
            if (controller.get() == activity && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Recursive, because the new activity may redirect in its turn.
        return launch(next);
    }

    /** Destroys every activity opened here, so that nothing stays registered for the next run. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Skips activities that follow has already destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Runs the main looper until condition holds, for up to ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and runs the main looper before each check, so posted callbacks such
        // as toasts get to run. After 10000 ms without the condition it fails with an
        // AssertionError.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The shown views' texts, one a line, indented by depth. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        print(view, "", out);
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String shown = null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text shows its hint in parentheses, and a view with no hint prints
            // "(null)".
            shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
        } else if (view instanceof ImageView) {
            // An image prints its content description in brackets.
            shown = "[" + view.getContentDescription() + "]";
        } else if (view instanceof WebView) {
            shown = "<" + ((WebView) view).getUrl() + ">";
        }
        if (shown != null) {
            // Prints one line for each text, image or web view: indent, class name, value,
            // newline. That trailing newline is what the "name\n" checks in ScreensTest match.
            out.append(indent).append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
