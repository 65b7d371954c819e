/*
 * Draws an order's tracking history as a timeline. Each row shows one OrderTrack's log text and
 * time, with an icon and connector lines above and below chosen by the row's place in the list.
 * Views and their holder are cached on first inflation and reused when a row is recycled.
 */
package cn.norvevik.cw.ui.after;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.OrderTrack;

import java.util.List;

public class TrackLogAdapter extends ArrayAdapter<OrderTrack> {
	private Context context;
	private LayoutInflater inflater;

	public TrackLogAdapter(Context ctx, List<OrderTrack> result) {
		super(ctx, 0, result);
		this.context = ctx;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = this.inflater.inflate(R.layout.odd_num_item, null);
			TrackLogViewHolder holder = new TrackLogViewHolder();
			holder.trackLog = ((TextView) view.findViewById(R.id.track_log));
			holder.trackTime = ((TextView) view.findViewById(R.id.track_time));
			holder.icon = ((ImageView) view.findViewById(R.id.imageView));
			holder.lineUp = ((ImageView) view.findViewById(R.id.line_up));
			holder.lineDown = ((ImageView) view.findViewById(R.id.line_down));
			holder.rootLayout = view.findViewById(R.id.rootLayout);
			// The layout's own background is saved in a tag on first inflation, so each bind can
			// restore it; without that, a recycled view that was once row 0 would stay white.
			holder.rootLayout.setTag(R.id.rootLayout, holder.rootLayout.getBackground());
			view.setTag(holder);
		}
		TrackLogViewHolder holder2 = (TrackLogViewHolder) view.getTag();
		OrderTrack orderTrack = getItem(position);
		System.out.println("getCount=" + getCount() + "：：："
				+ "Position=" + position);
		holder2.trackLog.setText(orderTrack.track_log);
		holder2.trackTime.setText(String.valueOf(orderTrack.track_time));
		// Row 0 is the current entry. It gets a white background and the
		// current icon, with no line above it.
		holder2.rootLayout.setBackgroundDrawable((Drawable) holder2.rootLayout.getTag(R.id.rootLayout));
		if (position == 0) {
			holder2.rootLayout.setBackgroundColor(Color.WHITE);
			holder2.icon.setImageResource(R.drawable.current_member);
			holder2.lineDown.setVisibility(View.VISIBLE);
			holder2.lineUp.setVisibility(View.INVISIBLE);
		} else if (position == getCount() - 1) {
			holder2.icon.setImageResource(R.drawable.past_member);
			holder2.lineDown.setVisibility(View.INVISIBLE);
			holder2.lineUp.setVisibility(View.VISIBLE);
		} else if (position != 0 && position != getCount()) {
			holder2.icon.setImageResource(R.drawable.past_member);
			holder2.lineDown.setVisibility(View.VISIBLE);
			holder2.lineUp.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
