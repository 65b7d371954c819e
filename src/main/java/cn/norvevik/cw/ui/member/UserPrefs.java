/*
 * Keeps the logged-in user's profile and session values in one private SharedPreferences file
 * named by AppConfig.PREFS_NAME, behind a process-wide singleton. saveUser writes the whole
 * profile, small setters update single fields, and every write uses a synchronous commit. News and
 * product favorites are stored as comma-joined strings and split back on read, and
 * getFavoriteCount adds both lists. logout wipes the file except the default user name and
 * password values, and deletes the stored addresses.
 */
package cn.norvevik.cw.ui.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.cw.db.dao.AddressDao;
import cn.norvevik.cw.db.entity.UserProfile;
import cn.norvevik.cw.util.AppConfig;

public class UserPrefs {
    private Context appContext;
    private SharedPreferences prefs;
    private static volatile UserPrefs instance;

    private UserPrefs(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(
                AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; later calls ignore
     * their context argument.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // A stored id above 0 marks a login; after logout the key is gone and the default 0 reads
        // as logged out.
        return prefs.getInt("id", 0) > 0;
    }

    public int getId() {
        return prefs.getInt("id", 0);
    }

    public String getPortrait() {
        return prefs.getString("portrait", "");
    }

    public String getPortraitBlur() {
        return prefs.getString("portrait_blur", "");
    }

    public void setPortraitBlur(String portraitUrl) {
        prefs.edit().putString("portrait_blur", portraitUrl).commit();
    }

    public void setPortrait(String url) {
        prefs.edit().putString("portrait", url).commit();
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getDisplayName() {
        String realName = prefs.getString("real_name", "");
        // Falls back to the username when no real name is stored; with both missing it returns "".
        return "".equals(realName) ? prefs.getString("username", "") : realName;

    }

    public void setDefaultUserName(String name) {
        prefs.edit().putString("default_user_name", name).commit();
    }

    public String getDefaultUserName() {
        return prefs.getString("default_user_name", "");
    }

    public void setDefaultPass(String password) {

        prefs.edit().putString("default_pass", password).commit();
    }

    public String getDefaultPass() {

        return prefs.getString("default_pass", "");
    }

    /**
     * Writes the whole profile in one editor and one commit. The keys here must match the getters
     * and setters, including "produts_id", which setProductIds and getProductIds also use.
     */
    public void saveUser(UserProfile user, String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("id", user.id);
        editor.putString("username", user.username);
        editor.putString("password", password);
        editor.putString("real_name", user.real_name);
        editor.putString("portrait", user.portrait);
        editor.putString("news_id", user.news_id);
        editor.putString("produts_id", user.produts_id);
        editor.putString("mobile", user.mobile);
        editor.putString("address", user.address);
        editor.putInt("sex", user.sex);
        editor.putInt("countlikes", user.countlikes);
        editor.putInt("countorder", user.countorder);
        editor.putInt("countcomment", user.countcomment);
        editor.putString("permanent", user.permanent);
        editor.putInt("count_message", user.count_message);
        // sexDesc is derived here: sex 1 gets the first label and any other value the second.
        if (user.sex == 1) {
            editor.putString("sexDesc", "男");
        } else {
            editor.putString("sexDesc", "女");
        }
        editor.putLong("birthday", user.birthday);
        editor.putString("promotions_id", user.promotions_id);
        editor.commit();
    }

    public void setPermanent(String permanent) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("permanent", permanent).commit();
    }

    /**
     * Joins ids with commas and no trailing comma: {"12","40"} becomes "12,40". Null or an empty
     * array stores "", which getNewsIds reads back as null.
     */
    public void setNewsIds(String[] newsIds) {
        if (newsIds != null) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < newsIds.length; i++) {
                ids.append(newsIds[i]);
                if (newsIds.length - 1 != i) {
                    ids.append(",");
                }
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("news_id", ids.toString()).commit();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("news_id", "").commit();
        }

    }

    public String getPermanent() {
        return prefs.getString("permanent", "");
    }

    public String[] getNewsIds() {
        String ids = prefs.getString("news_id", "");
        // Returns null rather than an empty array when nothing is stored; String.split drops
        // trailing empty parts, so "5," reads as one id.
        return TextUtils.isEmpty(ids) ? null : ids.split(",");
    }

    /**
     * Same joining rule as setNewsIds, under the "produts_id" key that saveUser also writes.
     */
    public void setProductIds(String[] productIds) {
        if (productIds != null) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < productIds.length; i++) {
                ids.append(productIds[i]);
                if (productIds.length - 1 != i) {
                    ids.append(",");
                }
            }
            Log.d("FavoriteProducts", ids.toString());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("produts_id", ids.toString()).commit();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("produts_id", "").commit();
        }
    }

    public String[] getProductIds() {
        String productIds = prefs.getString("produts_id", "");
        return TextUtils.isEmpty(productIds) ? null : productIds.split(",");
    }

    public int getCountOrder() {
        return prefs.getInt("countorder", 0);
    }

    public int getCountComment() {
        return prefs.getInt("countcomment", 0);
    }

    /**
     * The two default values are read before clear() and written back after it, so they survive
     * logout. Each write is its own commit, and the address rows are deleted on the calling
     * thread.
     */
    public void logout() {
        String defaultUserName = getDefaultUserName();
        String defaultPass = getDefaultPass();
        prefs.edit().clear().commit();
        setDefaultUserName(defaultUserName);
        setDefaultPass(defaultPass);
        AddressDao dao = new AddressDao(appContext);
        dao.deleteAll();
    }

    public void setRealName(String realName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("real_name", realName).commit();
    }

    public void setCountOrder(int countOrder) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("countorder", countOrder).commit();
    }


    public void setCountComment(int countComment) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("countcomment", countComment).commit();
    }

    public void setCountMessage(int count_message) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_message", count_message).commit();
    }

    public void setSexDesc(String sex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sexDesc", sex).commit();
    }

    public void setSex(int sex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sex", sex).commit();
    }

    public int getSex() {
        // Defaults to 1 when unset, the same value saveUser maps to the first sexDesc label.
        return prefs.getInt("sex", 1);
    }

    public void setPromotionsId(String promotionsIds) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("promotions_id", promotionsIds).commit();
    }

    public String getPromotionsId() {
        return prefs.getString("promotions_id", "");
    }

    /**
     * Counts favorites as news ids plus product ids: "1,2" and "7" give 3, and a missing list
     * counts as 0.
     */
    public int getFavoriteCount() {
        String[] a = getNewsIds();
        String[] b = getProductIds();
        int sum = 0;
        sum += (a == null ? 0 : a.length);
        sum += (b == null ? 0 : b.length);
        return sum;
    }
}
