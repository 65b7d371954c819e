package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

public class Shop implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String address;
	public String area;
	public String city;
	public String province;
	public String hotline;
	public String manager_name;
	public String manager_portrait;
	public String manager_tel;
	/** Picture URLs separated by commas. */
	public String shop_image;
	/** Baidu coordinates in degrees. */
	public double latitude;
	public double longitude;
	/** This shop's prices of a product; only a product's detail carries them. */
	public double price;
	public double market_price;

	public GeoPoint getGeoPoint() {
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ShopCreator reads it back with readSerializable.
		dest.writeSerializable(this);
	}

	public static final Creator<Shop> CREATOR = new ShopCreator();
}
