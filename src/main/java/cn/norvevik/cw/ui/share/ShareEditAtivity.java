/*
 * Lets the user edit share text and preview an image before posting it to Sina or Tencent Weibo.
 * onCreate reads the extras, picks a ShareProvider from the "type" extra and fills the views.
 * Pressing submit posts through the provider when it is already authorized, and otherwise starts
 * authorization. Post results arrive through callback, and activity results are forwarded to the
 * provider so its authorization flow can finish.
 */
package cn.norvevik.cw.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 分享编辑Activity
 * 
 */
public class ShareEditAtivity extends BaseActivity implements OnClickListener {
	/**
	 * Serves both as the URI for the thumbnail load and as the key for the disc cache lookup in
	 * submit.
	 */
	String imagePath;
	
	/**
	 * 是否有领取优惠券的机会
	 */
	boolean hasCoupon;
	
	int shopId;
	
	int fooId;
	
	int flag;

	private String type;

	private TextView countView;

	EditText shareEdit;
	
	private String text;

	ShareProvider sharer;
	
	private final int sinaIndex = 0;
	private final int tencentIndex = 1;
	private final int smsIndex = 2;
	private final int defaultIndex = 3;
	
	ShareCallback callback = new ShareEditPostListener(this);
	private ShareCallback sinaCallback = new ShareEditAuthListener(this);
	
	Handler handler = new ShareEditHandler(this);
	
	private void loadImage(String imageUri, ImageView view){
		ImageLoader loader = ImageLoader.getInstance();
		loader.loadImage(imageUri, new ThumbnailLoadListener(this, view));
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.title)).setText(R.string.weibo_share);
		countView = (TextView) findViewById(R.id.share_count);
		shareEdit = (EditText) findViewById(R.id.share_edit);
		shareEdit.setText(text);
		shareEdit.addTextChangedListener(new CharCountWatcher(this, shareEdit, countView));
		shareEdit.requestFocus();
		
		ImageView i = (ImageView) findViewById(R.id.share_img);
		
		loadImage(imagePath, i);
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Looks up the disc cache file that ImageLoader keeps for imagePath. If that file exists, the
	 * text is posted with the picture; otherwise only the text is posted. The loading indicator is
	 * shown before either call, and the result comes back through callback.
	 */
	public void submit() {
		ImageLoader l = ImageLoader.getInstance();
		String s = l.getDiscCache().get(imagePath).getAbsolutePath();
		showLoading();
		File sf = new File(s);
		if(sf.exists()){
			sharer.sharePicture(shareEdit.getText().toString(), s, callback);
		}else{
			sharer.share(shareEdit.getText().toString(), callback);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skips forwarding while no provider exists, so a result that arrives before onCreate has
		// chosen a provider is ignored.
		if(sharer != null){
			sharer.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.share_submit:
			// Posting happens on this click only when the provider is already authorized;
			// otherwise the click starts authorization with a ShareAuthErrorListener.
			if(sharer.isAuthorized()){
				submit();
			}else{
				sharer.authorize(new ShareAuthErrorListener(this));
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_edit);
		
		Bundle b = getIntent().getExtras();
		
		type = b.getString("type");
		text = b.getString("text");
		imagePath = b.getString("path");
		hasCoupon = b.getBoolean("has_chance_to_receive_coupon");
		shopId = b.getInt("shop_id", 0);
		fooId = b.getInt("foo_id", 0);
		flag = b.getInt("flag", 0);
		
		// valueOf throws for a name that is not in ShareType, or when the "type" extra is missing.
		// TENCENT selects the Tencent provider, while SINA and SMS both fall through to the Weibo
		// one.
		ShareType t = ShareType.valueOf(type);
		switch(t){
		case TENCENT:
			sharer = new TencentWeiboAuth(this);
			break;
		default:
			sharer = new WeiboAuthManager(this);
			break;
		}
		
		initViews();
	}
	
}
