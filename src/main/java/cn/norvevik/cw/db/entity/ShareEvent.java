/*
 * Share event data that can be saved to and loaded from the private SharedPreferences file named
 * ShareActivity, with one key per field.
 */
package cn.norvevik.cw.db.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class ShareEvent implements Serializable {
	public int id;
	public int filiale_id;
	public String shop_id;
	
	public String title;
	public float discount;
	public int start_date;
	public int end_date;
	public String intro;
	public String content;
	
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ShareActivity", Context.MODE_PRIVATE);
		// Removes every key, so a later restore finds no id and returns null.
		sp.edit().clear().commit();
	}
	
	public static void persistent(Context context, ShareEvent se) {
		SharedPreferences sp = context.getSharedPreferences("ShareActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("id", se.id);
		editor.putInt("filiale_id", se.filiale_id);
		editor.putString("shop_id", se.shop_id);
		editor.putString("title", se.title);
		editor.putFloat("discount", se.discount);
		editor.putInt("start_date", se.start_date);
		editor.putInt("end_date", se.end_date);
		editor.putString("intro", se.intro);
		editor.putString("content", se.content);
		
		// commit writes synchronously, and its success result is not checked. A null string field
		// removes its key, so restore then yields an empty string for it.
		editor.commit();
	}
	
	public static ShareEvent restore(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ShareActivity", Context.MODE_PRIVATE);
		// A value of -1 means nothing is stored, so an event saved with id -1 also comes back as
		// null.
		int which = sp.getInt("id", -1);
		if (which == -1) {
			return null;
		}
		ShareEvent se = new ShareEvent();
		se.id = which;
		se.filiale_id = sp.getInt("filiale_id", -1);
		se.shop_id = sp.getString("shop_id", "");
		se.title = sp.getString("title", "");
		se.discount = sp.getFloat("discount", 0);
		se.start_date = sp.getInt("start_date", 0);
		se.end_date = sp.getInt("end_date", 0);
		se.intro = sp.getString("intro", "");
		se.content = sp.getString("content", "");
		return se;
	}
}
