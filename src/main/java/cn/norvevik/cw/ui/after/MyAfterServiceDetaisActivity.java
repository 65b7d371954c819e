/*
 * Shows the tracking log for one after-sale booking. onCreate takes the service number and id from
 * the launching intent and puts the number in the title. It then attaches a PullListController
 * with TrackLogListCallback to the list, with no empty-state view. onClick handles back and opens
 * the dialer with the service phone number.
 */
package cn.norvevik.cw.ui.after;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.OrderTrack;
import cn.norvevik.cw.service.aftersale.AfterSaleTrackService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAfterServiceDetaisActivity extends BaseActivity implements
		View.OnClickListener {
	int orderId;
	AfterSaleTrackService trackService;
	String serviceSn;
	PullListController<OrderTrack> pageLoader;

	PullListCallback<OrderTrack> loaderCallback = new TrackLogListCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.call_phone_but:
			String telephone=this.getResources().getString(R.string.order_telephone);
			if(!TextUtils.isEmpty(telephone)){				
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)); 
	               //启动  
				this.startActivity(phoneIntent);
	         }
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_odd_num);
		// Requires the intent to carry extras, as MyAfterServiceActivity supplies. Without them,
		// data is null and the next line throws.
		Bundle data = this.getIntent().getExtras();
		this.serviceSn = data.getString("service_sn");
		orderId = data.getInt("id");

		TextView title = (TextView) findViewById(R.id.title);
		// If the service_sn key was missing, the concatenation shows the text null after the
		// prefix.
		title.setText("单号：" + serviceSn);

		trackService = new AfterSaleTrackService(this);
		pageLoader = new PullListController<OrderTrack>(null,
				Mode.PULL_FROM_END, 20);
		PullToRefreshListView xlist=(PullToRefreshListView) findViewById(R.id.xlist);
		pageLoader.attach(xlist, loaderCallback, null);
	}
}
