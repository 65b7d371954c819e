/*
 * Builds each row of the community service list and reuses inflated rows through a
 * CommunityServiceViewHolder kept in the view tag. Each bind copies the service's fields into the
 * row, stores the phone number and address as button tags, and attaches the activity's shared
 * itemClickListener so ServiceItemClickListener can act on those tags. The holder also keeps the
 * bound service, which the activity's item click sends to the detail screen.
 */
package cn.norvevik.cw.ui.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.CommunityService;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

class CommunityServiceAdapter extends ArrayAdapter<CommunityService> {
    private Context context;
    final CommunityServiceActivity activity;
    /**
     * Uses memory and disk caching, a default logo for an empty URI, a 50 ms delay before loading,
     * and rounded corners of radius 280.
     */
    DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            .showImageForEmptyUri(R.drawable.applogo_default).delayBeforeLoading(50)
            .imageScaleType(ImageScaleType.EXACTLY).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();

    public CommunityServiceAdapter(CommunityServiceActivity activity, Context context,
            ArrayList<CommunityService> list) {
        // Resource id 0 is passed because getView inflates its own layout and does not use the
        // base class's resource.
        super(context, 0, list);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityServiceViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_community_service, null);
            holder = new CommunityServiceViewHolder(activity);
            holder.logoView = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.linkmanView = (TextView) convertView.findViewById(R.id.tvLinkMan);
            holder.addressView = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.callButton = (Button) convertView.findViewById(R.id.btnCall);
            holder.locationButton = (Button) convertView.findViewById(R.id.btnLocation);
            convertView.setTag(holder);
        } else {
            holder = (CommunityServiceViewHolder) convertView.getTag();
        }
        CommunityService service = getItem(position);
        // Every bind overwrites the row's state, because a recycled row still shows the previous
        // service.
        holder.service = service;
        holder.nameView.setText(service.name);
        // An empty or null contact hides the field. Otherwise the field is made visible again,
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(service.linkman)) {
            holder.linkmanView.setVisibility(View.GONE);
        } else {
            holder.linkmanView.setText(service.linkman);
            holder.linkmanView.setVisibility(View.VISIBLE);
        }
        holder.addressView.setText(service.address);
        holder.callButton.setTag(service.tel);
        holder.locationButton.setTag(service.address);
        // No image load is started for a service without a picture; its row shows the default logo.
        if (!TextUtils.isEmpty(service.picture)) {
            ImageLoader.getInstance().displayImage(service.picture, holder.logoView, displayOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.logoView, displayOptions);
        }

        // The same shared listener instance is set on every bind, so no listener is created per
        // row.
        holder.callButton.setOnClickListener(activity.itemClickListener);
        holder.locationButton.setOnClickListener(activity.itemClickListener);
        return convertView;
    }
}
