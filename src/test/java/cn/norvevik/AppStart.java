package cn.norvevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.jobs.Jobs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

/**
 * The start: runs the app as a user starts it, under Robolectric against the backend stand-in.
 * It launches the manifest's MAIN/LAUNCHER activity, lets the main looper and the app's background
 * tasks and services run, follows each activity it starts (the splash timer runs out, the guide is
 * swiped to its end), saves a screenshot of every screen under target/screens and prints the
 * screen's visible texts. Then it leaves as a user does (back twice) and starts the app again: the
 * later run goes from the splash straight to the main screen. Run it with
 * {@code mvn -B test -Dtest=AppStart}; its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final File dir = new File("target/screens");
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Backend backend = Jobs.backend();
        try {
            System.out.println("== first run");
            Activity last = run();
            System.out.println("== back twice: the user leaves the app");
            last.onBackPressed();
            last.onBackPressed();
            Jobs.settle(1500);
            System.out.println("   statistics totals at the backend: " + backend.api.stats);
            for (ActivityController<?> controller : activities) {
                controller.pause().stop().destroy();
            }
            activities.clear();
            System.out.println("== later run");
            run();
        } finally {
            backend.stop();
        }
    }

    /** Launches the launcher activity and follows the screens it leads to; returns the last one. */
    private Activity run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = open(intent);
        while (true) {
            Jobs.settle(2500);
            runServices();
            Jobs.settle(1500);
            // a second passes on the app's clock too (delayed posts: the tab layout, a badge)
            Jobs.advance(1200);
            Jobs.settle(300);
            screen(activity);
            Intent next = follow(activity);
            if (next == null) {
                return activity;
            }
            activity = open(next);
        }
    }

    /** Does what moves a user on from this screen; returns the intent it started, or null. */
    private Intent follow(Activity activity) {
        // a timed screen (the splash) moves on by itself
        Jobs.advance(3500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        View decor = activity.getWindow().getDecorView();
        ViewPager pager = Jobs.find(decor, ViewPager.class);
        // a full-screen pager the user swipes through (the guide), page by page and on past the last one
        for (int i = 0; next == null && pager != null && pager.getHeight() == decor.getHeight() && i < 10; i++) {
            swipe(pager);
            Jobs.advance(1000);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        System.out.println("-> " + type.getSimpleName());
        return controller.get();
    }

    /** Starts the services the app asked for, as the system would. */
    private void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            ServiceController<?> controller = services.get(type);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> serviceType = (Class<? extends Service>) type;
                controller = Robolectric.buildService(serviceType, intent).create();
                services.put(type, controller);
            }
            System.out.println("   service " + type.getSimpleName() + " " + intent.getAction());
            controller.withIntent(intent).startCommand(0, services.size());
        }
    }

    private void swipe(ViewPager pager) {
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }

    /** Saves the screen (and a dialog over it) as PNG and prints its visible texts. */
    private void screen(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName().replace("Activity", "");
        save(String.format("%02d-%s", ++shots, name), activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            save(String.format("%02d-%s-dialog", ++shots, name), decor);
            // the user declines what the dialog offers (the app's update)
            TextView cancel = Jobs.find(decor, "取消");
            if (cancel != null) {
                cancel.performClick();
            } else {
                dialog.dismiss();
            }
        }
    }

    private void save(String name, View view) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        System.out.println("   " + file + ": " + texts);
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
