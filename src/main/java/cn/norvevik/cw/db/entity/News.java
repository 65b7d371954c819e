/*
 * News item that can travel in a Parcel by writing itself whole through Java serialization.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Parcelable, Serializable {

	private static final long serialVersionUID = 8269460775399652207L;
	public int id;
	public int recommend;
	public String title;
	public String content;
	public int created;
	public int comment_sum;
	public String picture;
	public ArrayList<PictureNews> pics;
	public String music;
	public ArrayList<MediaLink>  media;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every object reachable from the fields, including the pics and media lists, must be
		// serializable, or this write throws.
		dest.writeSerializable(this);

	}

	public static final Creator<News> CREATOR = new NewsCreator();

}
