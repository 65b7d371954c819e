/*
 * Orders ContentValues rows ascending by their token string using String.compareTo, which compares
 * UTF-16 code units.
 */
package cn.norvevik.cw.util;

import android.content.ContentValues;

import java.util.Comparator;

class TokenComparator implements Comparator<ContentValues> {
	public int compareByToken(ContentValues cv1, ContentValues cv2) {
		return cv1.getAsString("token").compareTo(cv2.getAsString("token"));
	}

	@Override
	public int compare(ContentValues lhs, ContentValues rhs) {
		return compareByToken(lhs, rhs);
	}
}
