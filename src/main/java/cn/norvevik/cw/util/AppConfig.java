package cn.norvevik.cw.util;

/**
 * Names shared by the user's preferences file: its name and the key of the portrait URL that
 * UserPrefs writes.
 */
final public class AppConfig {
	public static final String PREFS_NAME = "user";
	public static final String KEY_PORTRAIT = "portrait";
}
