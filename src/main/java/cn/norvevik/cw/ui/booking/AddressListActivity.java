/*
 * Shows the user's delivery addresses from AddressListService and fetches them only when the
 * service has none. showList binds an AddressAdapter over addresses. selectAddress marks one
 * address as used, saves it, and then either returns it to the caller or refreshes the list. Add
 * opens AddressEditActivity with request 1, and results for requests 1 and 2 put the returned
 * address into the list.
 */
package cn.norvevik.cw.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.member2.AddressDeleteService;
import cn.norvevik.cw.service.member2.AddressListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

import java.util.ArrayList;

/**
 * Lists delivery addresses. With action "cn.norvevik.cw.action.CHOICE", picking an address returns
 * it to the caller; otherwise the pick is marked in place.
 */
public class AddressListActivity extends BaseActivity implements
		View.OnClickListener {

	ListView listView;
	AddressAdapter adapter;

	ArrayList<Address> addresses;
	AddressListService addressService;
	AddressDeleteService addressStore;
	String action;

	private ServiceCallback serviceCallback = new AddressListCallback(this);

	/**
	 * Uses the service's list with the default address first, unless addresses was already set. It
	 * then hides the retry view and installs the empty view.
	 */
	final void showList() {
		if (addresses == null) {
			addresses = addressService.getAddressesWithDefaultFirst();
		}

		findViewById(R.id.try_again).setVisibility(View.GONE);
		View empty = findViewById(R.id.empty);
		listView.setEmptyView(empty);

		adapter = new AddressAdapter(this, this, addresses);
		listView.setAdapter(adapter);
	}

	private void addFooter() {
		View footer = new View(this);
		// getDimension already returns pixels for the current density.
		int footerHeight = (int) getResources().getDimension(R.dimen.half_padding);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight));
		// onCreate adds the footer before any adapter is set.
		listView.addFooterView(footer);
	}

	void selectAddress(Address address) {
		int count = addresses.size();
		for (int i = 0; i < count; i++) {
			Address item = addresses.get(i);
			// Each address whose id matches gets used = 1, and every other address gets 0.
			if (item.id == address.id) {
				item.used = 1;
			} else {
				item.used = 0;
			}
		}

		// Only the chosen address is passed to saveAddress.
		addressService.saveAddress(address);

		if ("cn.norvevik.cw.action.CHOICE".equals(action)) {
			Intent i = new Intent();
			i.putExtra("address", address);
			setResult(Activity.RESULT_OK, i);
			this.finish();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	void loadAddresses() {
		addressService.loadAddresses(UserPrefs.getInstance(this).getId(),
				new DelegatingCallback(serviceCallback, this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// This requires the adapter and list to exist, so showList runs first if it has not.
			if (adapter == null) {
				// An empty list is set here so that showList does not pull from the service.
				if (addresses == null) {
					addresses = new ArrayList<Address>();
				}
				showList();
			}
			Address address = (Address) data.getSerializableExtra("address");
			switch (requestCode) {
			case 1:
				// New addresses go to the top of the list.
				addresses.add(0, address);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// An edit replaces the entry at the returned position, which defaults to 0.
				int position = data.getIntExtra("position", 0);
				addresses.remove(position);
				addresses.add(position, address);
				adapter.notifyDataSetChanged();
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		case R.id.add:
			Intent i = new Intent(this, AddressEditActivity.class);
			i.setAction("cn.norvevik.cw.action.ADD");
			// Request 1 marks this as an add in onActivityResult.
			startActivityForResult(i, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);

		Intent i = getIntent();
		action = i.getAction();

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.deliver_address);

		listView = (ListView) findViewById(R.id.list);
		
		addFooter();

		addressService = new AddressListService(this);
		
		// Addresses the service already holds are shown at once. Otherwise loadAddresses fetches
		// them, and AddressListCallback handles the reply.
		if (addressService.hasAddresses()) {
			showList();
		} else { 
			loadAddresses();
		} 
	}

}
