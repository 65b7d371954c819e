package cn.norvevik.cw.ui.booking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.AppConfig;

/**
 * The order's invoice: a type (remembered as "invoice_type_id") and a title, returned to
 * BookingActivity as "invoice_type" and "invoice_title".
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

	/** Index 0 asks for no invoice. */
	static final String[] INVOICE_TYPES = { "不需要发票", "普通发票", "增值税发票" };

	String[] invoiceTypes = INVOICE_TYPES;
	TextView typeView;
	EditText titleInput;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		((TextView) findViewById(R.id.title)).setText("发票信息");
		prefs = getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		typeView = (TextView) findViewById(R.id.invoice_type);
		typeView.setText(invoiceTypes[prefs.getInt("invoice_type_id", 0)]);
		typeView.setOnClickListener(this);
		titleInput = (EditText) findViewById(R.id.invoice_title);
		titleInput.setText(getIntent().getStringExtra("invoice_title"));
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.invoice_type:
			new AlertDialog.Builder(this).setTitle("发票类型")
					.setSingleChoiceItems(invoiceTypes, prefs.getInt("invoice_type_id", 0),
							new InvoiceTypeListener(this)).show();
			break;
		case R.id.submit:
			int type = prefs.getInt("invoice_type_id", 0);
			String title = type == 0 ? "" : titleInput.getText().toString().trim();
			if (type != 0 && TextUtils.isEmpty(title)) {
				Toast.makeText(this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent result = new Intent();
			result.putExtra("invoice_type", type);
			result.putExtra("invoice_title", title);
			setResult(RESULT_OK, result);
			finish();
			break;
		}
	}
}
