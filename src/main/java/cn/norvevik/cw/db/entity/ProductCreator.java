/*
 * Parcelable creator that rebuilds a Product by reading one Serializable from the Parcel and
 * casting it; newArray only allocates the typed array.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ProductCreator implements Parcelable.Creator<Product>{

	@Override
	public Product createFromParcel(Parcel source) {
		return (Product) source.readSerializable();
	}

	@Override
	public Product[] newArray(int size) {
		return new Product[size];
	}
}
