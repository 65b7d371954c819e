/*
 * Binds each ServiceBooking to a row of the after-sales list. getView inflates a row only when no
 * recycled view is passed in. It caches the row's text views in an AfterServiceViewHolder kept as
 * the view's tag, then fills them from the booking at that position.
 */
package cn.norvevik.cw.ui.after;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ServiceBooking;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.List;

public class AfterServiceAdapter extends ArrayAdapter<ServiceBooking> {
	Context context;
	private LayoutInflater inflater;

	public AfterServiceAdapter(Context ctx, List<ServiceBooking> result) {
		super(ctx, 0, result);
		this.context = ctx;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled view
		// already carries its holder in the tag read below.
		if (view == null) {
			AfterServiceViewHolder holder = new AfterServiceViewHolder();
			view = this.inflater.inflate(R.layout.my_after_service_item, null);
			holder.serviceSn = ((TextView) view.findViewById(R.id.service_sn));
			holder.appointment = ((TextView) view
					.findViewById(R.id.appointment));
			holder.name = ((TextView) view.findViewById(R.id.name));
			holder.address = ((TextView) view.findViewById(R.id.address));
			holder.serviceType = ((TextView) view
					.findViewById(R.id.service_type));
			holder.mobile = ((TextView) view.findViewById(R.id.mobile));
			view.setTag(holder);
		}
		ServiceBooking item = getItem(position);
		AfterServiceViewHolder holder2 = (AfterServiceViewHolder) view
				.getTag();
		holder2.serviceSn.setText(item.service_sn);
		// appointment holds seconds and is widened to long before the multiplication by 1000, so
		// the millisecond value does not wrap as int arithmetic would.
		holder2.appointment.setText(PriceFormatter
				.formatDate(((long) item.appointment) * 1000));
		holder2.mobile.setText(item.mobile);
		holder2.address.setText(item.address);
		holder2.name.setText(item.name);
		String[] serviceTypes = getContext().getResources().getStringArray(
				R.array.service_type);
		// service_type is 1-based: type 1 shows the first entry of the service_type string array,
		// type 2 the second.
		holder2.serviceType.setText(serviceTypes[item.service_type - 1]);
		return view;
	}
}
