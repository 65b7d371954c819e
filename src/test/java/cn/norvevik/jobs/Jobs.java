package cn.norvevik.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.db.entity.UserProfile;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.LoginService;
import cn.norvevik.cw.service.shop.ShopListService;
import cn.norvevik.cw.ui.favorite.FavoriteHandler;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.news.NewsCache;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.backend.Backend;

/**
 * What the job tests share: the backend stand-in, and running the main looper while the app's
 * background tasks (real threads) finish.
 */
public final class Jobs {
    private Jobs() {
    }

    /** Starts a fresh backend stand-in (seed state); stop it with {@link Backend#stop()}. */
    public static Backend backend() {
        try {
            return Backend.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the app's clock on, running what falls due (delayed posts, timers). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets the looper and background tasks run for the given wall-clock time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** The activity that {@code from} started last, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user scrolls a pull-to-refresh list to its end and pulls it up (load more). */
    public static void pullUp(com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase<? extends android.widget.ListView> pull) {
        until(() -> !pull.isRefreshing()); // a pull during a refresh is ignored
        android.widget.ListView list = pull.getRefreshableView();
        // a pull the list did not take (it starts refreshing at once when it does) is made again, as a user would
        for (int attempt = 0; attempt < 3 && !pull.isRefreshing(); attempt++) {
            advance(attempt * 300); // the list springs back from a pull it did not take
            // to the end, with the last row whole in view (rows grow as their images arrive)
            for (int i = 0; i < 50 && (list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); i++) {
                list.scrollListBy(list.getHeight() / 2);
                advance(20);
            }
            long t = android.os.SystemClock.uptimeMillis();
            float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.8f;
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
            }
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
        }
        advance(100);
    }

    /** Clears static fields of an app class (a singleton, a shared list), as a new process starts without them. */
    public static void forget(Class<?> type, String... fields) {
        try {
            for (String name : fields) {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Forgets the local-broadcast receivers of earlier tests' screens: LocalBroadcastManager is a
     * process-wide singleton that outlives Robolectric's per-test application, so a screen left
     * open by an earlier test would still answer this test's broadcasts.
     */
    public static void freshBroadcasts() {
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone is on wifi, and the app has heard so. */
    public static void onWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        advance(10);
    }

    /** The city's shop list as the shop screens load it, then the shop chosen as they choose it. */
    public static void chooseShop(Application app, String city, int id) {
        ShopListService shops = new ShopListService(app);
        boolean[] done = {false};
        shops.loadShops(city, 0, new EmptyCallback() {
            @Override
            public void onFinish(int error) {
                done[0] = true;
            }
        });
        until(() -> done[0]);
        for (Shop shop : shops.getShops()) {
            if (shop.id == id) {
                LocationHelper.getInstance(app).saveShop(shop);
            }
        }
    }

    /** The member logs in through the app's login service (password 123456). */
    public static void login(Application app, String name) {
        LoginService login = new LoginService(app);
        login.login(name, "123456", "test-device", 1, new EmptyCallback());
        until(() -> UserPrefs.getInstance(app).isLoggedIn());
    }

    /** Member 1 (13800138000) logged in earlier: the saved login. */
    public static void savedLogin() {
        UserProfile member = new UserProfile();
        member.id = 1;
        member.username = "13800138000";
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).saveUser(member, "123456");
    }

    /** Forgets the login, location, likes and news that an earlier test left in the app's singletons. */
    public static void freshNews() {
        forget(UserPrefs.class, "instance");
        forget(LocationHelper.class, "instance");
        forget(FavoriteHandler.class, "likedGoodsIds", "likedNewsIds");
        NewsCache.getInstance().clearNews();
    }

    /** The text of the view with the given id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first text view under view (itself included) that shows the given text. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under view (itself included) of the given type. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list's item at index (after the headers). */
    public static void tap(ListView list, int index) {
        int at = list.getHeaderViewsCount() + index;
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
    }
}
