/*
 * Keeps one feedback flag, whether the shop tip should be shown, in the private "feedback_pref"
 * preferences file. The preferences handle is fetched once and kept in a static field for every
 * later call.
 */
package cn.norvevik.cw.ui.feedback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public final class FeedbackPrefs {
    /**
     * Set on the first getPrefs call; once set, the context passed to later calls is not used.
     */
    private static SharedPreferences prefs = null;
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("feedback_pref", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    /**
     * 设置是否需要提示
     * 
     * @param context 上下文
     * @param needShop 是否需要提示
     */
    public static void setNeedShopTip(Context context, boolean needShop) {
        getPrefs(context).edit().putBoolean("needShopTip", needShop).commit();
    }
    /**
     * 是否需要提示
     */
    public static boolean needShopTip(Context context) {
        // Returns false when no value has been saved yet.
        return getPrefs(context).getBoolean("needShopTip", false);
    }
}
