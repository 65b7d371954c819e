/*
 * Lists the current user's after-sale service bookings in a pull-to-refresh list. onCreate reads
 * the user id and creates the service. It then hands the list view, AfterServiceListCallback and
 * an empty-state view to a PullListController, which drives the loading. Tapping a booking opens
 * MyAfterServiceDetaisActivity with its service number and id.
 */
package cn.norvevik.cw.ui.after;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ServiceBooking;
import cn.norvevik.cw.service.aftersale.AfterSaleListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.member.UserPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAfterServiceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Read from UserPrefs in onCreate; stays 0 until then.
	 */
	int userId = 0;
	AfterSaleListService afterSaleService;
	PullListController<ServiceBooking> pageLoader;

	private View createEmptyView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.default_background, null);
		TextView defaultText = (TextView) view.findViewById(R.id.default_text);
		ImageView defaultImg = (ImageView) view.findViewById(R.id.default_img);
		defaultText.setText(R.string.order_after);// 无内容时提示文字
		defaultImg.setImageResource(R.drawable.icon_service_default);// 无内容时提示图片
		return view;
	}

	/**
	 * Adds a blank, full-width footer of half_padding height, leaving a gap below the last row.
	 */
	private void addFooterSpacer() {
		View spacer = new View(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = getResources().getDimensionPixelSize(R.dimen.half_padding);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		spacer.setLayoutParams(params);
		// Runs before the controller is attached, because on older platform versions ListView
		// rejects footers once it already has an adapter.
		listView.addFooterView(spacer);
	}

	PullListCallback<ServiceBooking> loaderCallback = new AfterServiceListCallback(
			this);

	private ListView listView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_after_service);
		userId = UserPrefs.getInstance(this).getId();
		afterSaleService = new AfterSaleListService(this);
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(R.string.my_after_service);
		PullToRefreshListView xlist=(PullToRefreshListView) findViewById(R.id.xlist);
		listView=xlist.getRefreshableView();
		addFooterSpacer();
		
		// Mode.PULL_FROM_END enables the pull gesture only at the bottom end of the list.
		pageLoader = new PullListController<ServiceBooking>(null,
				Mode.PULL_FROM_END, 20);
		pageLoader.attach(xlist, loaderCallback, createEmptyView());
		
		pageLoader.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ServiceBooking serviceBooking = (ServiceBooking) parent
				.getItemAtPosition(position);
		// Positions such as the footer spacer carry no item, so getItemAtPosition returns null
		// there and the tap is ignored.
		if (serviceBooking == null) {
			return;
		}

		// The keys service_sn and id must match the ones MyAfterServiceDetaisActivity reads in its
		// onCreate.
		Bundle data = new Bundle();
		data.putString("service_sn", serviceBooking.service_sn);
		data.putInt("id", serviceBooking.id);
		Intent intent = new Intent(this, MyAfterServiceDetaisActivity.class);
		intent.putExtras(data);
		startActivity(intent);
	}
}
