/*
 * Polls the server for the latest push message and delivers it in-app or as a system notification.
 * pollPush sends nothing until the guide preference is set. Before each send, onPreRequest
 * attaches the stored creation stamp and the device uuid. onSuccess acts only on a strictly newer
 * stamp, saves it first, and applies a type 5 shop change to LocationHelper only when it names the
 * user's current shop, dropping it otherwise. A message with content becomes a local MESSAGE
 * broadcast when this app owns the top task, or otherwise a notification that opens
 * SplashActivity, with a pushed statistic recorded.
 */
package cn.norvevik.cw.service.push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.ui.SplashActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.RegionDbUtils;
import cn.norvevik.cw.util.StatisticsUtils;

import java.util.List;

/**
 * 推送服务
 */
public class PushService extends NetworkService<PushRequest, PushResponse> {

    /**
     * Holds the last handled push creation stamp under the key version.
     */
    private SharedPreferences prefs;
    /**
     * Latches true once the guide flag reads true, so later polls skip the preference lookup.
     */
    private boolean notified;


    public PushService(Context context) {
        super(context);
        prefs = context.getSharedPreferences("push_version", Context.MODE_PRIVATE);
    }

    private void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds an auto-cancelling notification that shows the push content and, when tapped, opens
     * the intent carrying the push extras.
     */
    private void showNotification(Intent intent, PushResponse response) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.icon)
                .setTicker(response.content)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(response.content)
                .setDefaults(-1)
                .setAutoCancel(true);

        // Makes the intent explicit for SplashActivity; the action and extras set in onSuccess
        // travel with it.
        intent.setClass(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, a newer push rewrites the extras of a
        // pending intent still held by an earlier notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        mNotifyMgr.notify(1, builder.getNotification());
    }

    private int getStoredVersion() {
        // Stored on first use: a default that moved on with every poll would skip every push.
        if (!prefs.contains("version")) {
            setStoredVersion((int) (System.currentTimeMillis() / 1000));
        }
        // Normally returns the stamp written above. For example, if the first poll runs at second
        // T, only pushes created after T are handled.
        return prefs.getInt("version", (int) (System.currentTimeMillis() / 1000));
    }

    private void setStoredVersion(int version) {
        prefs.edit().putInt("version", version).commit();
    }

    @Override
    protected void onPreRequest(int tag, PushRequest request) {
        // The same stored value is what onSuccess later compares against response.created.
        request.created = getStoredVersion();
        request.uuid = new DeviceUuidFactory(context).getDeviceUuid().toString();
    }

    /**
     * Counts as foreground only when the top task's base activity belongs to this package; any
     * other outcome returns false, and the push becomes a notification.
     */
    private boolean isAppInForeground() {
        boolean foreground = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List tasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo ti = (ActivityManager.RunningTaskInfo) tasks.get(0);
            if (ti.baseActivity.getPackageName().equals(context.getPackageName())) {
                foreground = true;
            }
        } catch (Exception ex) {
            Log.e("推送", ex.getMessage());
        }

        return foreground;
    }

    @Override
    protected void onSuccess(int tag, PushRequest request, PushResponse response) {
        // The stamp is saved before the type 5 early return, so a push dropped for naming another
        // shop is not delivered again.
        if (response.created > request.created) {
            setStoredVersion(response.created);
            Intent intent = new Intent();
            // Type 5 is handled as a shop change: it applies only when the saved shop is the old
            // shop, moving shop name, id, location and city to the new shop and adding
            // force_close.
            if (response.type == 5) {
                intent.putExtra("old_shop_id", response.old_shop_id);
                intent.putExtra("old_shop_name", response.old_shop_name);
                intent.putExtra("new_shop_id", response.new_shop_id);
                intent.putExtra("new_shop_name", response.new_shop_name);
                LocationHelper helper = LocationHelper.getInstance(context);
                if (helper.getShopId() == response.old_shop_id) {
                    intent.putExtra("force_close", true);
                    helper.saveShopName(response.new_shop_name);
                    helper.saveShopId(response.new_shop_id);
                    if (response.latitude != 0) {
                        // Coordinates are stored as integer microdegrees; for example, latitude
                        // 31.2304 becomes 31230400. A latitude of exactly 0 leaves the saved
                        // location unchanged.
                        helper.saveShopLocation((int) (response.latitude * 1e6), (int) (response.longitude * 1e6));
                    }
                    if (!TextUtils.isEmpty(response.city)) {
                        helper.saveLocationCity(response.city);
                        // The city id is looked up by name in the region database, so it stays
                        // consistent with the saved city name.
                        helper.saveLocationCityId(RegionDbUtils.getCityId(context, response.city));
                    }
                } else {
                    return;
                }
            }
            // A push with empty content yields neither a broadcast nor a notification, even though
            // its stamp and any shop change are already saved.
            if (!TextUtils.isEmpty(response.content)) {

                intent.putExtra("type", response.type);
                intent.putExtra("info_id", response.info_id);
                intent.putExtra("url", response.url);
                intent.putExtra("content", response.content);
                intent.putExtra("push_id", response.push_id);
                // A zero shop id or a null shop name is left out of the extras rather than sent.
                if (response.shop_id != 0)
                    intent.putExtra("shop_id", response.shop_id);
                if (response.shop_name != null) {
                    intent.putExtra("shop_name", response.shop_name);
                }
                // Only type 4 pushes carry a badgeKey extra, fixed at 2.
                if (response.type == 4) {
                    Log.d("PushService", "pushService: " + response.type + " badgeKey: " +
                            "2");
                    intent.putExtra("badgeKey", 2);
                }

                intent.setAction("cn.norvevik.cw.action.MESSAGE");
                // In the foreground the message reaches in-app receivers by local broadcast.
                // Otherwise a notification is shown and a pushed, not-clicked statistic is
                // recorded.
                if (isAppInForeground()) {
                    sendBroadcast(intent);
                } else {
                    showNotification(intent, response);
                    PushStat stat = new PushStat();
                    stat.push_id = response.push_id;
                    stat.android_click = 0;
                    stat.android_pushed = 1;
                    StatisticsUtils.recordPushStat(stat, context);
                }
            }
        }
    }

    public void pollPush(int time) {
        if (!notified) {
            SharedPreferences prefs = context.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE);
            notified = prefs.getBoolean("guide", false);
        }

        if (notified) {

            // A fresh request is built on each poll; onPreRequest then fills created and uuid
            // before sending.
            setRequest(new PushRequest(UserPrefs.getInstance(context).getId()));
            // EmptyCallback means results take effect only through onSuccess.
            execute(0, new EmptyCallback());
        }

    }
}
