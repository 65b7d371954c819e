/*
 * Registers the device with location, shop and user, then stores what the server returns in the
 * device_token preferences: share links, the promotion event, the upgrade target and the grade
 * download link. onPreRequest adds the installed version code and the stored grade version, so
 * onSuccess can compare the server's versions against them. A ret of -1 moves the saved shop to a
 * new one and broadcasts a force-close message, or, when the saved shop differs and no new shop is
 * given, clears location data. The public getters and needsUpgrade read these preferences back,
 * and setUpgradeClockTime shifts when needsUpgrade reports due.
 */
package cn.norvevik.cw.service.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.norvevik.cw.db.entity.ShareEvent;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.RegionDbUtils;

/**
 * 设备注册，同时返回设备可用促销信息，版本号和最新版本用户评论(评好)下载地址
 */
public class VersionService extends CachedNetworkService<DeviceRegisterRequest, VersionResponse> {

    /**
     * Shared by all instances and computed only once, by the first constructor call, from
     * DeviceUuidFactory.
     */
    private static String deviceId;
    private SharedPreferences prefs;
    /**
     * When true, a newer upgrade resets the upgrade clock to 0, so needsUpgrade reports due at
     * once.
     */
    private boolean forceClose = false;

    public VersionService(Context context) {
        super(context);
        prefs = context.getSharedPreferences("device_token", Context.MODE_PRIVATE);
        if (deviceId == null)
            deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
    }

    @Override
    protected void onPreRequest(int tag, DeviceRegisterRequest request) {
        // Installed version code; onSuccess compares the server's promote_ver against this request
        // value.
        request.auto_ver = getVersionCode();
        // Last stored grade version, 0 if none; only a larger server grade_ver replaces the grade
        // URL.
        request.grade_ver = getGradeVer();

    }

    @Override
    protected void onSuccess(int tag, DeviceRegisterRequest request, VersionResponse response) {
        // On ret -1 the response is handled as a shop change, but only when the saved shop equals
        // old_shop_id.
        if (response.ret == -1) {
            LocationHelper helper = LocationHelper.getInstance(context);
            if (helper.getShopId() == response.old_shop_id) {
                Intent intent = new Intent();
                intent.putExtra("force_close", true);
                helper.saveShopName(response.new_shop_name);
                helper.saveShopId(response.new_shop_id);
                if (response.latitude != 0) {
                    // Stored as integer microdegrees, so latitude 31.2304 becomes 31230400; a
                    // latitude of 0 skips the save.
                    helper.saveShopLocation((int) (response.latitude * 1e6), (int) (response.longitude * 1e6));
                }
                if (!TextUtils.isEmpty(response.city)) {
                    helper.saveLocationCity(response.city);
                    helper.saveLocationCityId(RegionDbUtils.getCityId(context, response.city));
                }

                intent.putExtra("old_shop_id", response.old_shop_id);
                intent.putExtra("old_shop_name", response.old_shop_name);
                intent.putExtra("new_shop_id", response.new_shop_id);
                intent.putExtra("new_shop_name", response.new_shop_name);
                // Type 5 matches what PushService uses for shop changes on the same MESSAGE
                // action.
                intent.putExtra("type", 5);
                intent.putExtra("content", response.content);
                intent.setAction("cn.norvevik.cw.action.MESSAGE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (response.new_shop_id == 0) {
                // Reached only when the saved shop is not the old one and no new shop id is given.
                helper.clearAll();
            }
        }

        // Empty share URLs leave the stored values unchanged.
        if (!TextUtils.isEmpty(response.share_news_url))
            setShareNewsUrl(response.share_news_url);
        if (!TextUtils.isEmpty(response.share_product_url))
            setShareProductUrl(response.share_product_url);
        if (!TextUtils.isEmpty(response.share_promotion_url))
            setSharePromotionUrl(response.share_promotion_url);

        if (!TextUtils.isEmpty(response.client_downurl))
            setShareClientUrl(response.client_downurl);
        // The stored share event is cleared on every successful response and re-saved only when
        // the next check passes.
        ShareEvent.clear(context);


        // pro_ver is not filled by onPreRequest or checkVersion, so any positive server pro_ver
        // persists the promotion again after the clear.
        if (response.pro_ver > request.pro_ver) {
            ShareEvent.persistent(context, response.promotion);
        }
        if (response.autopromotion != null) {
            // A promote_ver above the installed code stores the new target, URL and remark, and
            // resets the grade prompt. For example, installed 12 with server 13 takes this branch,
            // while server 12 only raises a lower stored upgrade_ver.
            if (response.autopromotion.promote_ver > request.auto_ver) {
                setUpgradeVer(response.autopromotion.promote_ver);
                setUpgradeUrl(response.autopromotion.url);
                setRemark(response.autopromotion.remark);

                if (forceClose)
                    setUpgradeClockTime(0);

                setGradeAlready(false);
                setGradeClockTime(0);
            } else if (response.autopromotion.promote_ver > getUpgradeVer()) {
                // Keeps upgrade_ver from trailing the server even when no upgrade is needed; the
                // value stays at or below the installed code, so hasNewerVersion remains false.
                setUpgradeVer(response.autopromotion.promote_ver);
            }
        }

        // Requires both the download urls object and a strictly newer grade_ver; it saves the
        // Android URL and resets the already flag and grade clock.
        if (response.grade != null && response.grade_ver > request.grade_ver) {
            setGradeVer(response.grade_ver);
            setGradeUrl(response.grade.android_url);

            setGradeAlready(false);
            setGradeClockTime(0);
        }
    }

    private void setGradeVer(int grade_ver) {
        prefs.edit().putInt("grade_ver", grade_ver).commit();
    }

    private void setUpgradeVer(int upgrade_ver) {
        prefs.edit().putInt("upgrade_ver", upgrade_ver).commit();
    }

    private void setGradeUrl(String grade_url) {
        prefs.edit().putString("grade_url", grade_url).commit();
    }

    private void setSharePromotionUrl(String share_promotion_url) {
        prefs.edit().putString("share_promotion_url", share_promotion_url).commit();
    }

    private void setShareProductUrl(String share_product_url) {
        prefs.edit().putString("share_product_url", share_product_url).commit();
    }

    private void setShareNewsUrl(String share_news_url) {
        prefs.edit().putString("share_news_url", share_news_url).commit();
    }

    private void setUpgradeUrl(String upgrade_url) {
        prefs.edit().putString("upgrade_url", upgrade_url).commit();
    }

    private void setRemark(String remark) {
        prefs.edit().putString("remark", remark).commit();
    }

    public String getGradeUrl() {
        return prefs.getString("grade_url", null);
    }

    private int getGradeVer() {
        return prefs.getInt("grade_ver", 0);
    }

    public void setGradeClockTime(long time) {
        prefs.edit().putLong("grade_clock_time", time).commit();
    }

    private int getVersionCode() {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Stays 0 if the package lookup fails, which makes any positive upgrade version count as
        // newer.
        return code;
    }




    public void checkVersion(double latitude, double longitude, String city, String pro, int shop_id, ServiceCallback callback) {


        // Uses the cached deviceId and the current user id; onPreRequest then adds the version
        // fields before sending.
        setRequest(new DeviceRegisterRequest(deviceId, latitude, longitude, city, pro, shop_id, UserPrefs.getInstance(context).getId()));

        execute(0, callback);
    }


    public void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    public void setUpgradeClockTime(long time) {
        prefs.edit().putLong("upgrade_clock_time", time).commit();
    }

    public void setShareClientUrl(String share_client_url) {
        prefs.edit().putString("share_client_url", share_client_url).commit();
    }

    public void setGradeAlready(boolean already) {
        prefs.edit().putBoolean("grade_already", already).commit();
    }

    public String getUpgradeUrl() {
        return prefs.getString("upgrade_url", null);
    }

    public String getRemark() {
        return prefs.getString("remark", null);
    }

    public boolean needsUpgrade() {
        // Both conditions must hold. A clock of 0 is always past, so after a reset only the
        // version test decides.
        return isUpgradeClockDue() && getVersionCode() < getUpgradeVer();
    }

    public boolean hasNewerVersion() {
        // Ignores the clock, so it stays true while postponed, as long as the stored upgrade
        // version beats the installed code.
        return getVersionCode() < getUpgradeVer();
    }

    public String getShareClientUrl() {
        return prefs.getString("share_client_url", "");
    }

    public int getUpgradeVer() {
        // Defaults to -1, so with nothing stored both version tests above are false.
        return prefs.getInt("upgrade_ver", -1);
    }

    private boolean isUpgradeClockDue() {
        long upgradeClockTime = prefs.getLong("upgrade_clock_time", 0);
        // Compares epoch milliseconds, so setUpgradeClockTime must be given a value in that unit.
        return System.currentTimeMillis() > upgradeClockTime;
    }
}
