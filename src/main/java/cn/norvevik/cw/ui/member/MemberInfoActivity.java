/*
 * Lets the user edit the display name, the address from getPermanent, and the sex held in
 * UserPrefs. onCreate fills the fields from UserPrefs. submit reads them back and sends them to
 * MemberInfoService, with MemberInfoSubmitCallback wrapped in the network-error toast callback. A
 * city returned from another screen can replace the address.
 */
package cn.norvevik.cw.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.NamedItem;
import cn.norvevik.cw.service.member.MemberInfoService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoActivity extends BaseActivity {

	RelativeLayout alertLayout;
	EditText nameInput;
	private TextView addressText;
	private Spinner sexSpinner;

	UserPrefs userPrefs;
	View submitView;
	/** The screen's content, whose window the keyboard is hidden from. */
	View contentView;
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPrefs = UserPrefs.getInstance(this);
		setContentView(R.layout.fragment_member_info);
		contentView = findViewById(android.R.id.content);
		// One click listener handles the back button, the confirm button and the address text.
		findViewById(R.id.top_return_btn).setOnClickListener(clickListener);
		findViewById(R.id.conform_btn).setOnClickListener(clickListener);

		nameInput = (EditText) findViewById(R.id.real_name_text);
		addressText = (TextView) findViewById(R.id.addrress_text);
		addressText.setOnClickListener(clickListener);
		sexSpinner = (Spinner) findViewById(R.id.sex_text);
		fillFields();
	}
    /**
     * Must run after the views are found, since it writes into nameInput and addressText.
     */
    private void fillFields(){
    	nameInput.setText(userPrefs.getDisplayName());
    	addressText.setText(userPrefs.getPermanent());
    	initSexSpinner();
    }
    private void initSexSpinner(){
    	sexSpinner.setPrompt("请选择");
    	// The spinner offers two fixed entries with ids 1 and 2, and the entry matching the stored
    	// sex is selected; a stored 2 selects index 1. Any other value leaves the default first
    	// entry.
    	int sexID = userPrefs.getSex();
    	List<NamedItem> sexItems = new ArrayList<NamedItem>();
		NamedItem sexs = new NamedItem();
		sexs.setId(1);
		sexs.setName("男");
		sexItems.add(sexs);
		
		NamedItem sexs1 = new NamedItem();
		sexs1.setId(2);
		sexs1.setName("女");
		sexItems.add(sexs1);
		if(sexItems.size()<=0){return;}
		SpinnerItemAdapter spinnerAdapter = new SpinnerItemAdapter(
				getApplicationContext(), sexItems);
		sexSpinner.setAdapter(spinnerAdapter);
		for(int i=0;i<sexItems.size();i++){
			if(sexItems.get(i).getId()==sexID){
				sexSpinner.setSelection(i);
			}
		}

    }

	/**
	 * Field initializers run at construction, so this listener already exists when onCreate
	 * attaches it, though it is declared below.
	 */
	private View.OnClickListener clickListener = new MemberInfoClickListener(this);

	final void submit() {
		final String realName = nameInput.getText().toString();
		final String address = addressText.getText().toString();
		// The selected entry is the adapter's NamedItem, and its id is what updateMemberInfo
		// receives.
		final NamedItem sex = (NamedItem) sexSpinner.getSelectedItem();
		
		MemberInfoService infoService = new MemberInfoService(getApplicationContext());
		
		NetworkErrorToastCallback callback = new NetworkErrorToastCallback(
				new MemberInfoSubmitCallback(this, infoService, sex, realName, address),
				this);
		
		infoService.updateMemberInfo(realName, address, sex.getId(), callback);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		// Only request code 112 with non-null data is handled; its city extra replaces the address
		// text.
		if(arg0==112&&data!=null){
			String city = data.getStringExtra("city");
			addressText.setText(city);
		}
		super.onActivityResult(arg0, arg1, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide instead of the default transition, and the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
