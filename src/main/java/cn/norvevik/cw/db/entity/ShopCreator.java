/*
 * Parcelable creator that rebuilds a Shop from one Serializable read from the Parcel and casts it;
 * newArray allocates the typed array.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ShopCreator implements Parcelable.Creator<Shop>{

	@Override
	public Shop createFromParcel(Parcel source) {
		return (Shop) source.readSerializable();
	}

	@Override
	public Shop[] newArray(int size) {
		return new Shop[size];
	}

}
