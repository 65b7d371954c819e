/*
 * Renders each Address as a row in AddressListActivity's list, reusing inflated rows through an
 * AddressViewHolder stored as the view tag. Each row shows name, mobile, and a region prefix
 * joined to the street text, and its background shows whether used equals 1. selectedAddresses
 * records which rows ended their last touch with the delete button showing, so a recycled row gets
 * that button's visibility back. On every bind a new GestureDetector with an
 * AddressGestureListener, and a new AddressTouchListener, are attached to the row layout, linking
 * touches back to this adapter and its activity.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.util.RegionDbUtils;
import cn.norvevik.view.WipeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址适配器
 *
 */
class AddressAdapter extends ArrayAdapter<Address> {
    /**
     * The activity is handed on to the gesture listeners, so taps, edits and deletes act on its
     * address list.
     */
    final AddressListActivity activity;

    LayoutInflater inflater;

    /**
     * Addresses whose delete button was showing when their last touch ended. AddressTouchListener
     * fills and empties this list and getView reads it. Membership is tested with contains, which
     * relies on Address.equals.
     */
    ArrayList<Address> selectedAddresses = new ArrayList<Address>();

    public AddressAdapter(AddressListActivity activity, Context context, List<Address> objects) {
        super(context, 0, objects);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; a recycled view already carries its holder as the tag.
        if (convertView == null) {
            AddressViewHolder viewHolder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.adapter_address, parent, false);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
            viewHolder.deleteButton = (WipeButton) convertView.findViewById(R.id.delete);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.address_layout);
            convertView.setTag(viewHolder);
        }
        AddressViewHolder viewHolder = (AddressViewHolder) convertView
                .getTag();

        Address address = getItem(position);
        viewHolder.name.setText(address.name);
        viewHolder.tel.setText(address.mobile);
        String regionName = RegionDbUtils.getFullAreaName(getContext(),
                address.province, address.city, address.area);
        // The literal 市辖区 part is removed from the region name wherever it occurs.
        if (regionName.contains("市辖区")) {
            regionName = regionName.replace("市辖区", "");
        }

        // The region prefix and the street text are joined with no separator.
        viewHolder.addressText.setText(new StringBuilder(String.valueOf(regionName)).append(address.address).toString());

        // Both branches must set visibility, because the view may have been recycled from a row
        // for another address.
        if (selectedAddresses.contains(address)) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        if (address.used == 1) {
            viewHolder.layout.setBackgroundResource(R.drawable.bg_address_checked);
        } else {
            viewHolder.layout.setBackgroundResource(R.drawable.bg_address_unchecked);
        }

        // The listeners are rebuilt on each bind so they refer to the current address, not the
        // address the recycled view showed before.
        GestureDetector gestureDetector = new GestureDetector(getContext(),
                new AddressGestureListener(activity,
                        viewHolder.layout, address));
        viewHolder.layout.setOnTouchListener(new AddressTouchListener(this, address, viewHolder,
                gestureDetector));
        return convertView;
    }
}
