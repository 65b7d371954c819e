/*
 * Shows a bottom sheet of share targets built from two resource arrays and the intent's extras.
 * The sheet slides up on open and slides down on any click, and the clicked target is dispatched
 * only when the closing animation ends: Sina or Tencent Weibo through ShareEditAtivity, a WeChat
 * chat or Moments web-page message, the system SMS composer, or QQ through the Tencent SDK.
 * buildShareBundle composes the share text from the content flag. The screen finishes after every
 * target except QQ.
 */
package cn.norvevik.cw.ui.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.StatisticsUtils;
import cn.norvevik.cw.wxapi.WXEntryActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示分享列表的activity
 */
public class ShareListActivity extends BaseActivity implements OnClickListener, AnimationListener {
	
	static final String TAG = ShareListActivity.class.getSimpleName();
	
	/**
	 * Written in onClick and read in onAnimationEnd. The cancel button's id matches no target
	 * there, so cancel only closes the sheet.
	 */
	private int clickedId;
	
	private LinearLayout shareBox;
	
	private ArrayList<ShareTarget> shareItems;
	
	/**
	 * tagKeys and tagNames are parallel arrays: index i of tagKeys is the key into idMap and
	 * iconMap, and the same index in tagNames is the label. They are loaded once per process and
	 * shared by all instances, so both resource arrays must keep the same order.
	 */
	private static String[] tagKeys;
	private static String[] tagNames;
	
	/**
	 * Created lazily in shareToQq and held statically, so later instances reuse it.
	 * onActivityResult forwards to it only after it exists.
	 */
	private static com.tencent.tauth.Tencent qqApi;
	
	/**
	 * 生成唯一的key
	 */
	public static String makeUniqueKey(String type, String params){
		if(type == null){//当type为null时，直接以当前的时间戳来作为唯一key
			return String.valueOf(System.currentTimeMillis()) + params;
		}else{
			return type + System.currentTimeMillis() + params;
		}
	}
	
	/**
	 * When WXEntryActivity holds a request that came from WeChat, the method answers that request
	 * with msg and then broadcasts exit; otherwise it sends a new request to WeChat.
	 */
	void sendToWeixin(boolean timeline, com.tencent.mm.sdk.openapi.IWXAPI api, WXMediaMessage msg){
		//检查是否有待响应的微信请求
		if(WXEntryActivity.pendingResult != null){//直接响应微信的发送给微信端
			com.tencent.mm.sdk.openapi.GetMessageFromWX.Resp resp = new com.tencent.mm.sdk.openapi.GetMessageFromWX.Resp();
			resp.transaction = WXEntryActivity.pendingResult;
			
			// Cleared before replying so that a later share starts a new request instead of
			// answering the same transaction again.
			WXEntryActivity.pendingResult = null;
			resp.message = msg;
			api.sendResp(resp);
			
			broadcastExit();
		}else{
			//没有待响应的请求时，直接发送一条网页给微信
			com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
			boolean hasCoupon = getIntent().getBooleanExtra("has_chance_to_receive_coupon", false);
			int shopId = getIntent().getIntExtra("shop_id", 0);
			int fooId = getIntent().getIntExtra("foo_id", 0);
			int flag = getIntent().getIntExtra("flag", 0);
			
			StringBuilder b = new StringBuilder("");
			// For example, flag 1, shopId 5 and fooId 9 give the suffix "-1-5-9-coupon" in the
			// transaction key. Without the coupon chance the suffix is empty.
			if(hasCoupon){
				b.append("-").append(flag).append("-").append(shopId).append("-").append(fooId).append("-coupon");
			}
			
			req.transaction = makeUniqueKey("webpage", b.toString());
			
			req.message = msg;
			req.scene = timeline? 1 : 0;// 1: 朋友圈, 0: 会话
			api.sendReq(req);
		}
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect on it. When recycle is true the
	 * bitmap is unusable after this call, so callers must not draw it again. A failure while
	 * closing the stream is only printed.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if(recycle){
			bitmap.recycle();
		}
		byte[] output = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return output;
	}
	
	/**
	 * Maps each tag key to the button id. That id becomes the view id and is matched again in
	 * onAnimationEnd, so both maps and that switch must share the same keys.
	 */
	private static HashMap<String,Integer> idMap = new HashMap<String,Integer>();
	static {
		idMap.put("sina", R.id.share_sina);
		idMap.put("weixin", R.id.share_weixin);
		idMap.put("pyq", R.id.share_pyq);
		idMap.put("tencent", R.id.share_tencent);
		idMap.put("sms", R.id.share_sms);
		idMap.put("qq", R.id.share_qq);
	}
	
	private static HashMap<String,Integer> iconMap = new HashMap<String,Integer>();
	static {
		iconMap.put("sina", R.drawable.sinaweibo_share_store);
		iconMap.put("weixin", R.drawable.txmicro_share_store);
		iconMap.put("pyq", R.drawable.txcircle_share_store);
		iconMap.put("tencent", R.drawable.txweibo_share_store);
		iconMap.put("sms", R.drawable.sms_share_store);
		iconMap.put("qq", R.drawable.txqq_share_store);
	}
	
	
	/**
	 * A key absent from iconMap returns null here, and unboxing it throws NullPointerException.
	 * The "desktop" key, for example, has no entry in either map.
	 */
	private int getIconRes(String key){
		return iconMap.get(key);
	}
	
	/**
	 * Builds a WeChat web-page message from the extras, registers the app id, and hands the
	 * message, timeline flag and API to WeixinShareImageListener while the "path" image loads.
	 */
	private void createCloseListener(final boolean timeline) {
		Intent i = getIntent();
		final String url = i.getStringExtra("url");
		final String path = i.getStringExtra("path");
		String subject = i.getStringExtra("subject");// 标题
		String text = i.getStringExtra("text");// 内容

		int flag = i.getIntExtra("flag", 0);//用来区分商品，活动，资讯的分享
		// For flag 4 the app name becomes the title, and the app share sentence, with its URL
		// placeholder replaced by url, becomes the description.
		if(flag == 4){
			subject = getString(R.string.app_name);
			String sentence = getString(R.string.app_share_sentence);
			text = sentence.replace("http://xxx", url);
		}
		
		// 先注册你的appid到微信
		final com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this,
				getResources().getString(R.string.wx_app_id));

		api.registerApp(getResources().getString(
				R.string.wx_app_id));

		// 初始化一个WXWebpageObject对象
		final WXWebpageObject wpObj = new WXWebpageObject();
		wpObj.webpageUrl = url;
		
		Log.i("ShareListActivity", "URL:" + url);

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		final WXMediaMessage msg = new WXMediaMessage(wpObj);
		msg.title = subject;
		msg.description = text;
		
		final ImageLoader loader = ImageLoader.getInstance();
		loader.loadImage(path, new WeixinShareImageListener(this, msg, timeline, api));
	}

	private int getIdRes(String key){
		return idMap.get(key);
	}
	
	/**
	 * Walks tagKeys in order. "desktop" is skipped unless the "desktop" extra is true (default
	 * false), and "sms" is skipped when the "sms" extra is false (default true). Each kept target
	 * stores its icon drawable in flags.
	 */
	private ArrayList<ShareTarget> buildShareItems(){
		ArrayList<ShareTarget> list = new ArrayList<ShareTarget>();
		boolean hasDesktop = getIntent().getBooleanExtra("desktop", false);
		boolean hasSms = getIntent().getBooleanExtra("sms", true);
		int n = tagKeys.length;
		for(int i = 0; i < n; i++){
			
			if(tagKeys[i].equals("desktop")){//跳过桌面图标的添加
				if(!hasDesktop)continue;
			}
			
			if(tagKeys[i].equals("sms")){//跳过短信的添加
				if(!hasSms)continue;
			}
			
			ShareTarget target = new ShareTarget();
			target.title = tagNames[i];
			target.sourceId = getIdRes(tagKeys[i]);
			target.flags = getIconRes(tagKeys[i]);
			list.add(target);
		}
		
		return list;
	}
	
	/*
	 * 3条数据为一行
	 */
	private void layoutShareItems(){
		LinearLayout container = (LinearLayout) findViewById(R.id.share_tag_container);
		
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// The 20 dp gap below each row, converted to pixels for setPadding.
		int size20dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
		
		int units = 3;
		int weight = units;//单元格总权重
		int w = 1;//单元格权重
		
		int n = shareItems.size();
		LinearLayout layout = null;
		for(int i = 0; i < n; i++){
			int c = i % units + w;//3个一行
			if(layout == null){
				layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setWeightSum(weight);
				layout.setBaselineAligned(false);
				layout.setPadding(0, 0, 0, size20dp);
			}
			
			ShareTarget item = shareItems.get(i);
			
			LinearLayout box = new LinearLayout(this);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setGravity(Gravity.CENTER_HORIZONTAL);
			
			//大按钮
			ImageButton btn = new ImageButton(this);
			btn.setId(item.sourceId);
			btn.setBackgroundResource(item.flags);
			btn.setOnClickListener(this);
			
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			box.addView(btn, p1);
			
			//小标题
			TextView tv = new TextView(this);
			tv.setText(item.title);
			// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the label is 14 sp.
			tv.setTextSize(2, 14);
			tv.setPadding(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, displayMetrics), 0, 0);
			
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			box.addView(tv, p2);
			
			LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			layout.addView(box, p3);
			
			//3个一行
			if(i == n - 1 || c == units){
				LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				container.addView(layout, p4);
				layout = null;
			}
		}
		
	}
	
	/**
	 * Opens the SMS composer with the composed share text, then records the statistics event. The
	 * recording runs even when the composer could not launch and the alert was shown. foo_id and
	 * flag default to -1 here rather than 0.
	 */
	private void sendSms(){
		Uri smsToUri = Uri.parse("smsto:");
		
		// 添加短信内容
		Intent s = new Intent(Intent.ACTION_SENDTO, smsToUri);
		String text = buildShareBundle().getString("text");
		s.putExtra("sms_body", text);
		showPushDialog(s);
		
		int fooId = getIntent().getIntExtra("foo_id", -1);
		Log.d(TAG, "shareListActivity : " + fooId);
		int flag = getIntent().getIntExtra("flag", -1);
		StatisticsUtils.recordEvent(fooId, flag, this);// 记录分享到短信事件
	}
	
	/**
     * Sends the "exit" broadcast intent to tell all Activities for this app to close.
     */
    private void broadcastExit() {
        // Notify all Activities that it's time to exit!
        Intent exitBroadcast = new Intent("cn.norvevik.cw.action.EXIT");
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(exitBroadcast);
    }
	
	/**
	 * Copies the path, coupon and id extras, then composes the text by flag: 1 product, 2 news, 3
	 * promotion, 4 app. Any other flag, and any exception inside a branch, yields "#subject#text"
	 * followed by url. String.replace throws on a null replacement, so a missing url or subject in
	 * flags 1 and 2 falls back to that form.
	 */
	private Bundle buildShareBundle(){
		Bundle data = getIntent().getExtras();
		Bundle dataBundle = new Bundle();
		dataBundle.putString("path", data.getString("path"));
		
		dataBundle.putBoolean("has_chance_to_receive_coupon", data.getBoolean("has_chance_to_receive_coupon"));
		dataBundle.putInt("foo_id", data.getInt("foo_id", 0));
		dataBundle.putInt("shop_id", data.getInt("shop_id", 0));
		dataBundle.putInt("flag", data.getInt("flag"));
	
		//分享文本
		String text = data.getString("text");
		String subject = data.getString("subject");
		String url = data.getString("url");
		String shareText = "";
		String format = "";
		int flag = data.getInt("flag");
		
		if (flag == 1) {//商品
			try {
				format = getString(R.string.product_share_sentence);
				shareText = format.replace("[商品名称]", subject)
							.replace("[商品描述]", text)
							.replace("http://xxx", url);
			} catch (Exception e) {// 备用方案
				shareText = "#" + subject + "#" + text + url;
			}
		} else if (flag == 2) {//资讯
			try {
				format = getString(R.string.news_share_sentence);
				shareText = format.replace("[资讯标题]", subject)
						   .replace("http://xxx", url);
			} catch (Exception e) {// 备用方案
				shareText = "#" + subject + "#" + text + url;
			}
			
		} else if(flag == 3){//活动
			try {
				// "Sale####Half price" fills both format arguments. A subject without the
				// separator fills only the first argument. A subject made only of separators
				// splits into zero parts and leaves the text empty, and a null subject reaches the
				// fallback.
				String[] subjects = subject.split("####");
				if(subjects.length > 1){
					shareText = getString(R.string.promotion_share_sentence, subjects[0], subjects[1]);
				}else if(subjects.length == 1){
					shareText = getString(R.string.promotion_share_sentence, subjects[0], "");
				}
				shareText = shareText.replace("http://xxx", url);
			} catch (Exception e) {// 备用方案
				shareText = "#" + subject + "#" + text + url;
			}
		} else if(flag == 4){//商店首页（APP分享）
			try {
				format = getString(R.string.app_share_sentence);
				shareText = format.replace("http://xxx", url);
			} catch (Exception e) {// 备用方案
				shareText = "#" + subject + "#" + text + url;
			}
		} else {
			shareText = "#" + subject + "#" + text + url;
		}
		
		dataBundle.putString("text", shareText);
		return dataBundle;
		
	}
	
	private void startSinaShare(){
		Intent i = new Intent(this, ShareEditAtivity.class);
		Bundle dataBundle = buildShareBundle();
		i.putExtras(dataBundle);
		
		// ShareEditAtivity turns this name back into a ShareType with valueOf.
		i.putExtra("type", ShareType.SINA.toString());
		startActivity(i);
	}
	
	private void startTencentShare(){
		Intent i = new Intent(this, ShareEditAtivity.class);
		Bundle dataBundle = buildShareBundle();
		i.putExtras(dataBundle);
		
		i.putExtra("type", ShareType.TENCENT.toString());
		startActivity(i);
	}
	
	/**
	 * Unlike the Weibo paths, this reads the raw extras rather than buildShareBundle. It uses the
	 * app share sentence only when the text is empty, and passes the coupon and ids to the
	 * listener.
	 */
	private void shareToQq(){
		if(qqApi == null){
			qqApi = com.tencent.tauth.Tencent.createInstance(getResources().getString(R.string.qq_app_id), getApplicationContext());
		}
		
		Bundle params = new Bundle();
		
		Intent intent = getIntent();
		final String url = intent.getStringExtra("url");
		final String path = intent.getStringExtra("path");
		final String subject = intent.getStringExtra("subject");// 标题
		String text = intent.getStringExtra("text");// 内容
		
		boolean hasCoupon = intent.getBooleanExtra("has_chance_to_receive_coupon", false);
		int shopId = intent.getIntExtra("shop_id", 0);
		int fooId = intent.getIntExtra("foo_id", 0);
		int flag = intent.getIntExtra("flag", 0);
		
		if(TextUtils.isEmpty(text)){
			String sentence = getString(R.string.app_share_sentence);
			text = sentence.replace("http://xxx", url);
		}
		
		params.putString("title", subject);
		params.putString("imageUrl", path);
		params.putString("targetUrl", url);
		params.putString("summary", text);
		params.putString("appName", getString(R.string.app_name));
		qqApi.shareToQQ(this, params, new TencentShareListener(this, fooId, flag, hasCoupon, shopId));
		
	}
	
	/**
	 * If no activity can handle the intent, an OK-only alert is shown instead of letting
	 * ActivityNotFoundException propagate.
	 */
	final void showPushDialog(Intent s) {
		try {
			launchIntent(s);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder click = new AlertDialog.Builder(this);
			click.setTitle(R.string.app_name);
			click.setMessage(R.string.msg_intent_failed);
			click.setPositiveButton(R.string.button_ok, null);
			click.show();
		}
	}
	
	final void launchIntent(Intent intent) {
		if (intent != null) {
			// The launched activity is cleared from the task when the task is reset, for example
			// when it is relaunched from the launcher.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			Log.d(TAG, "Launching intent: " + intent + " with extras: " + intent.getExtras());
			startActivity(intent);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (qqApi != null) {
			// Lets the QQ SDK deliver the share result to the TencentShareListener given in
			// shareToQq.
			qqApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Dispatch waits for the closing slide to finish, so the next screen opens only after the
		// sheet is off screen.
		switch(clickedId){
		case R.id.share_sina:
			startSinaShare();
			break;
		case R.id.share_tencent:
			startTencentShare();
			break;
		case R.id.share_pyq:
			createCloseListener(true);
			break;
		case R.id.share_weixin:
			createCloseListener(false);
			break;
		case R.id.share_sms:
			sendSms();
			break;
		case R.id.share_qq:
			shareToQq();
			break;
		}
		// The QQ path keeps this activity alive so that onActivityResult can still reach qqApi.
		// The other paths finish with no window transition, since the sheet has already slid away.
		if(clickedId != R.id.share_qq){//qq分享时不结束当前页面
			super.finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onBackPressed() {
		// Routes back through the cancel button so the sheet slides out before the screen closes.
		findViewById(R.id.share_cancel).performClick();
	}
	
	@Override
	public void onClick(View v) {
		// Every button shares this handler. It records the id, then slides the box down by its own
		// height over 280 ms; fillAfter keeps the box off screen until finish.
		clickedId = v.getId();
		//收起分享框
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		anim.setDuration(280);
		anim.setFillAfter(true);
		anim.setAnimationListener(this);
		shareBox.startAnimation(anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_list);
		// Because the arrays are static, later instances never reload them, even after a
		// configuration change.
		if(tagKeys == null){
			tagKeys = getResources().getStringArray(R.array.share_tag_labels);
		}
		
		if(tagNames == null){
			tagNames = getResources().getStringArray(R.array.share_tag_names);
		}
		
		shareItems = buildShareItems();
		
		layoutShareItems();
		
		//取消
		findViewById(R.id.share_cancel).setOnClickListener(this);
		
		// Must be looked up before any click arrives, since onClick animates it. The box then
		// enters from one full height below.
		shareBox = (LinearLayout) findViewById(R.id.share_list_box);
		//显示分享
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(280);
		shareBox.startAnimation(anim);
	}

}
