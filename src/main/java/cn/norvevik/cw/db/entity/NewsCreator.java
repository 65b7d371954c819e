package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the News that News.writeToParcel wrote as one Serializable.
 */
class NewsCreator implements Parcelable.Creator<News> {

	@Override
	public News createFromParcel(Parcel source) {
		return (News) source.readSerializable();
	}

	@Override
	public News[] newArray(int size) {
		return new News[size];
	}
}
