/*
 * Parcelable creator that rebuilds an Order by reading one Serializable from the Parcel and
 * casting it, so the parcel must hold an Order there or the cast throws.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

class OrderCreator implements Parcelable.Creator<Order>{

	@Override
	public Order createFromParcel(Parcel source) {
		return (Order) source.readSerializable();
	}

	@Override
	public Order[] newArray(int size) {
		return new Order[size];
	}

}
