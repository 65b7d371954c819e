/*
 * Parcelable creator that rebuilds a ProductHot by reading one Serializable from the Parcel and
 * casting it; newArray only allocates an empty typed array.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ProductHotCreator implements Parcelable.Creator<ProductHot>{

	@Override
	public ProductHot createFromParcel(Parcel source) {
		return (ProductHot) source.readSerializable();
	}

	@Override
	public ProductHot[] newArray(int size) {
		return new ProductHot[size];
	}
}
