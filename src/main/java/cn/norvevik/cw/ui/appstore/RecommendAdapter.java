/*
 * Adapter for recommend rows, created by RecommendPageCallback over the controller's advert list.
 * getView inflates recommend_list_item only when no recycled row is given, and caches that row's
 * views in a ViewHolder tag. It then binds the current advert's logo, name, intro and download
 * listener.
 */
package cn.norvevik.cw.ui.appstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Advert;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendAdapter extends ArrayAdapter<Advert> {
	final RecommendActivity activity;

	private LayoutInflater inflater;

	public RecommendAdapter(RecommendActivity activity, Context context, ArrayList<Advert> list) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, list);
		this.activity = activity;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;

		// Only new rows are inflated. Recycled rows reuse the ViewHolder stored as their tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.recommend_list_item, null);

			holder = new ViewHolder(activity);
			holder.logo = (ImageView) view.findViewById(R.id.ivLogo);
			holder.nameText = (TextView) view.findViewById(R.id.tvAppName);
			holder.descText = (TextView) view.findViewById(R.id.tvDesc);

			holder.downloadButton = (Button) view.findViewById(R.id.btnDownload);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Advert item = getItem(position);
		
		// Logos load through the activity's shared imageOptions.
		ImageLoader.getInstance().displayImage(item.picture, holder.logo, activity.imageOptions);
		holder.nameText.setText(item.name);
		holder.descText.setText(item.intro);

		// A new listener is set on every bind, so a recycled button points at the advert now in
		// this position rather than the one it showed before.
		holder.downloadButton.setOnClickListener(new DownloadClickListener(this, item));

		return view;
	}

}
