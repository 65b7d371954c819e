/*
 * Builds the settings tab as two grids of icon tiles, four per row, from paired label and title
 * string arrays; each label picks the tile's icon, its category and an activity of this package
 * whose label matches. Tile clicks go to FeedbackClickListener, and handleItemClick runs the
 * in-place actions: version check, cache-clearing dialog, rating link and sharing. The update and
 * feedback tiles may get a "new" badge and are kept in badgeViews; the fragment is handed to a
 * receiver that is registered on the local broadcast manager in onActivityCreated and removed in
 * onDestroyView. checkUpdate and openRemark reuse one VersionService.
 */
package cn.norvevik.cw.ui.more;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.feedback.FeedbackPrefs;
import cn.norvevik.cw.ui.home.HomeItem;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.ui.share.ShareListActivity;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.component.BadgeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreFragment extends Fragment {

	/**
	 * Created on first use by checkUpdate or openRemark and then reused; refreshUpdateState reads
	 * its last result, so it stays null until one of them has run.
	 */
	VersionService shopService;

	/**
	 * Maps each label from the *_tag_labels arrays to its tile icon; the update and feedback tiles
	 * are later recognised by these icons.
	 */
	private static HashMap<String, Integer> iconResIds = new HashMap<String, Integer>();
	static {
		iconResIds.put("about_us", R.drawable.icon_about_box);
		iconResIds.put("guarantee", R.drawable.icon_warranty_box);
		iconResIds.put("feedback", R.drawable.icon_feedback_box);
		iconResIds.put("bind", R.drawable.icon_binding_box);
		iconResIds.put("check", R.drawable.icon_updates_box);
		iconResIds.put("clearcache", R.drawable.icon_cache_box);
		iconResIds.put("recommend", R.drawable.icon_recommend_box);
		iconResIds.put("remark", R.drawable.icon_score_box);
		iconResIds.put("share", R.drawable.icon_share_box);
	}

	/**
	 * Badgeable tile images: key 1 holds the update tile and key 2 the feedback tile. It stays
	 * null when neither tile is built.
	 */
	SparseArray<View> badgeViews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_more, container,
				false);
		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(R.string.setting_title);
		return rootView;
	}

	/**
	 * The BadgeView is stored as the view's tag, so code holding the view can reach the badge
	 * later.
	 */
	public void addBadge(View view, String content) {
		BadgeView badgeView = new BadgeView(getActivity(), view);
		badgeView.setText(content);
		badgeView.setBadgeMargin(badgeView.getLeft() - 1, 0);
		badgeView.setBadgePosition(2);
		badgeView.show();
		view.setTag(badgeView);
	}

	/**
	 * Only these four categories act here; any other category does nothing in this method. The
	 * check branch casts the host to MainActivity to hide its badge before checking.
	 */
	protected void handleItemClick(String category) {
		if ("check".equals(category)) {
			((MainActivity) getActivity()).hideBadge();
			checkUpdate();
		} else if ("clearcache".equals(category)) {
			showClearCacheDialog();
		} else if ("remark".equals(category)) {
			openRemark();
		} else if ("share".equals(category)) {
			openShare();
		}
	}

	BroadcastReceiver badgeReceiver = new MoreBadgeReceiver(this);
	LocalBroadcastManager localBroadcastManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LinearLayout tagsContainer = (LinearLayout) getView()
				.findViewById(R.id.tags_container);
		// Clearing first means each container holds only the tiles built here, whatever the layout
		// file placed in it.
		tagsContainer.removeAllViews();
		addTagViews(tagsContainer, introTags());

		LinearLayout settingContainer = (LinearLayout) getView().findViewById(
				R.id.setting_container);
		settingContainer.removeAllViews();
		addTagViews(settingContainer, settingTags());

		localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.norvevik.cw.action.REMOVE_BADGE");
		intentFilter.addAction("cn.norvevik.cw.action.LEAVE_MESSAGE");
		intentFilter.addAction("cn.norvevik.cw.action.MESSAGE");
		intentFilter.addAction("cn.norvevik.cw.action.CLIENT_UPDATE");
		// This is unregistered in onDestroyView(). Each registration here needs that matching call.
		localBroadcastManager.registerReceiver(badgeReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		localBroadcastManager.unregisterReceiver(badgeReceiver);
		super.onDestroyView();
	}

	private List<HomeItem> settingTags() {
		return buildTags(R.array.setting_tag_labels, R.array.setting_tag_names);
	}

	private List<HomeItem> introTags() {
		return buildTags(R.array.intro_tag_labels, R.array.intro_tag_names);
	}

	private void openShare() {
		// Hands ShareListActivity a download address, a numeric flag, the file URI of "logo" in
		// the app's internal files directory, and a coupon extra; CLEAR_TOP brings an existing
		// instance forward and drops the activities above it.
		Uri localUri = Uri.fromFile(new File(getActivity().getFilesDir(),
				"logo"));
		Intent share = new Intent(getActivity(),
				ShareListActivity.class);
		share.putExtra("url", "http://download.example:9001/download/index");
		share.putExtra("flag", 4);
		share.putExtra("path", localUri.toString());
		share.putExtra("has_chance_to_receive_coupon", true);
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(share);
	}

	private void showClearCacheDialog() {
		// The dialog shows only a title. The positive button clears through
		// ClearCacheDialogClickListener, the negative one dismisses, and PriceFormatter adjusts
		// the window attributes before show.
		CWDialog dialog = new CWDialog(getActivity());
		dialog.setTitle(getString(R.string.clear_cache_tip));
		dialog.setCanceledOnTouchOutside(true);

		dialog.setPositiveListener(new ClearCacheDialogClickListener(this,
				dialog));

		dialog.setNegativeListener(new DialogDismissClickListener(this, dialog));
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		PriceFormatter.adjustWindow(getActivity(), params);
		dialog.show();
	}

	private void openRemark() {
		if (shopService == null) {
			// Uses the same version check as checkUpdate, but with force-close off and with
			// UrlUpdateCallback.
			shopService = new VersionService(getActivity());
		}
		// The result reaches UrlUpdateCallback wrapped in NetworkErrorToastCallback with the host
		// activity, which must be a BaseActivity or the cast fails.
		shopService.setForceClose(false);
		LocationHelper locationHelper = LocationHelper.getInstance(getActivity());
		shopService.checkVersion(
				locationHelper.getLatitude(),
				locationHelper.getLongitude(),
				locationHelper.getCity(),
				locationHelper.getProvince(),
				locationHelper.getShopId(),
				new NetworkErrorToastCallback(new UrlUpdateCallback(this),
						(BaseActivity) getActivity()));
	}

	/**
	 * Pairs the two arrays by index, so the titles array must be at least as long as the labels
	 * array. For labels {"about_us","share"} and titles {"About","Share"} it returns two items
	 * with category, title, icon and resolved intent; a label with no matching activity gets a
	 * null intent.
	 */
	private List<HomeItem> buildTags(int labelsId, int titlesId) {
		String[] labels = getResources().getStringArray(labelsId);
		String[] titles = getResources().getStringArray(titlesId);
		List<HomeItem> tags = new ArrayList<HomeItem>();
		for (int i = 0; i < labels.length; i++) {
			HomeItem item = new HomeItem();
			item.iconRes = iconResIds.get(labels[i]);
			item.category = labels[i];
			item.title = titles[i];
			item.intent = resolveTagIntent(labels[i]);
			tags.add(item);
		}
		return tags;
	}

	/**
	 * Lays tiles into horizontal rows with weightSum 4, and each tile has width 0 and weight 1, so
	 * it takes a quarter of the row. A row is added when it holds four tiles or at the last tile:
	 * with 6 tags, i=3 closes the first row and i=5 closes a second row of two tiles that fills
	 * half the width. An empty list adds no rows.
	 */
	private void addTagViews(LinearLayout parent, final List<HomeItem> tags) {
		// Gives 10dp of spacing above the grid and under each row, and a 2sp gap between icon and
		// title.
		int paddingBottom = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		int itemPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
		parent.setPadding(0, paddingBottom, 0, 0);
		LinearLayout lineContainer = null;
		TextView titleView = null;
		ImageView image = null;
		int size = tags.size();
		for (int i = 0; i < size; i++) {
			if (lineContainer == null) {
				lineContainer = new LinearLayout(getActivity());
				lineContainer.setOrientation(LinearLayout.HORIZONTAL);
				lineContainer.setWeightSum(4);
				lineContainer.setBaselineAligned(false);
				lineContainer.setPadding(0, 0, 0, paddingBottom);
			}

			HomeItem item = tags.get(i);
			LinearLayout itemTag = new LinearLayout(getActivity());
			itemTag.setOrientation(LinearLayout.VERTICAL);
			itemTag.setGravity(Gravity.CENTER_HORIZONTAL);

			image = new ImageView(getActivity());
			image.setImageResource(item.iconRes);
			image.setBackgroundResource(R.drawable.bg_icon_box);
			image.setOnClickListener(new FeedbackClickListener(this,  item));

			itemTag.addView(image, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			titleView = new TextView(getActivity());
			titleView.setText(item.title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			titleView.setPadding(0, itemPadding, 0, 0);

			itemTag.addView(titleView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			lineContainer.addView(itemTag, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			// Tiles are recognised by icon resource rather than by category.
			if (item.iconRes == R.drawable.icon_updates_box) {
				VersionService updateService = new VersionService(
						getActivity());
				// The badge is added only when the service reports an upgrade or a newer version.
				// The tile is always stored under key 1, so a later CLIENT_UPDATE can badge it.
				if (updateService.needsUpgrade()
						|| updateService.hasNewerVersion()) {
					addBadge(image, "new");
				}
				if (badgeViews == null) {
					badgeViews = new SparseArray<View>(2);
				}
				badgeViews.put(1, image);
			}

			if (item.iconRes == R.drawable.icon_feedback_box) {

				if (badgeViews == null) {
					badgeViews = new SparseArray<View>();
				}

				// The feedback badge needs FeedbackPrefs to ask for the shop tip and a stored user
				// id other than 0.
				if (FeedbackPrefs.needShopTip(getActivity())
						&& UserPrefs.getInstance(getActivity()).getId() != 0) {
					addBadge(image, "new");
				}
				badgeViews.put(2, image);
			}

			if (i == size - 1 || (i % 4) + 1 == 4) {
				parent.addView(lineContainer, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				lineContainer = null;
			}
		}
	}

	/**
	 * Finds activities in this package that declare ACTION_MAIN with the custom tag category, and
	 * returns an explicit intent for the first one whose label equals the category; it returns
	 * null when none matches.
	 */
	private Intent resolveTagIntent(String category) {
		Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
		queryIntent.addCategory("cn.norvevik.category.TAG");
		queryIntent.setPackage(getActivity()
				.getPackageName());
		PackageManager packageManager = getActivity()
				.getPackageManager();
		List<ResolveInfo> infos = packageManager
				.queryIntentActivities(queryIntent, 0);

		for (ResolveInfo info : infos) {
			if (category.equals(info.loadLabel(packageManager))) {

				Intent intent = new Intent();
				intent.setClassName(
						getActivity()
								.getPackageName(),
						info.activityInfo.name);
				return intent;
			}
		}
		return null;
	}

	/**
	 * 检查更新.
	 */
	public void checkUpdate() {
		if (shopService == null) {
			shopService = new VersionService(getActivity());
		}
		// Force-close is on here, unlike in openRemark. Location, city, province and shop id go
		// with the request, and the result reaches UpdateCallback through
		// NetworkErrorToastCallback.
		shopService.setForceClose(true);
		LocationHelper locationHelper = LocationHelper.getInstance(getActivity());
		shopService.checkVersion(
				locationHelper.getLatitude(),
				locationHelper.getLongitude(),
				locationHelper.getCity(),
				locationHelper.getProvince(),
				locationHelper.getShopId(),
				new NetworkErrorToastCallback(new UpdateCallback(this),
						(BaseActivity) getActivity()));
	}

	public void refreshUpdateState() {
		// Passes the service holding the last version result to
		// PriceFormatter.handleVersionResult.
		PriceFormatter.handleVersionResult(getActivity(),
				shopService, true);
	}

	public void openUrl(String url) {
		// Null or empty URLs are ignored; otherwise the system picks a viewer for ACTION_VIEW.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}


	/**
	 * Dialog built on the dialog_update layout, with a title, optional content and two text
	 * buttons. The views are bound in the constructor, so the setters work right after creation;
	 * calling setContentView later would replace that layout and leave them pointing at detached
	 * views.
	 */
	public static class CWDialog extends Dialog {

	    private View dialogView;

	    private TextView titleView;

	    private TextView positiveButton;

	    private TextView negativeButton;

	    private TextView contentView;

	    public CWDialog(Context context) {
	        super(context, R.style.UpdateDialog);

	        initView();
	    }

	    /**
	     * Hides both the horizontal divider and the llLayout container.
	     */
	    public void hideDivider() {
	        dialogView.findViewById(R.id.tvHorizontalDiliver).setVisibility(View.GONE);
	        dialogView.findViewById(R.id.llLayout).setVisibility(View.GONE);
	    }

	    private void initView() {
	        View diaView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);

	        dialogView = diaView;
	        titleView = (TextView) diaView.findViewById(R.id.title);

	        positiveButton = (TextView) diaView.findViewById(R.id.positiveButton);
	        negativeButton = (TextView) diaView.findViewById(R.id.negativeButton);

	        contentView = (TextView) diaView.findViewById(R.id.content);

	        diaView.setBackgroundResource(R.drawable.bg_corner);

	        // The layout is inflated without a parent and then set as the whole content, so the
	        // dialog's window supplies its layout parameters.
	        super.setContentView(diaView);
	    }

	    @Override
	    public void setContentView(int layoutResID) {
	        super.setContentView(layoutResID);
	    }

	    @Override
	    public void setCanceledOnTouchOutside(boolean cancel) {
	        super.setCanceledOnTouchOutside(cancel);
	    }

	    public void setPositiveListener(View.OnClickListener listener) {
	        positiveButton.setOnClickListener(listener);
	    }

	    /**
	     * Takes a String, so a String argument such as showClearCacheDialog's getString result
	     * sets the custom title view, while a CharSequence argument goes to Dialog.setTitle
	     * instead.
	     */
	    public void setTitle(String title) {
	        titleView.setText(title);
	    }

	    public void setContentVisible(boolean isVisible) {
	        if (isVisible) {
	            contentView.setVisibility(View.VISIBLE);
	        } else {
	            contentView.setVisibility(View.GONE);
	        }
	    }

	    public void setNegativeListener(View.OnClickListener listener) {
	        negativeButton.setOnClickListener(listener);
	    }

	    public void setContent(String text) {
	        contentView.setText(text);
	    }

	    public void setPositiveText(String text) {
	        positiveButton.setText(text);
	    }

	    public void setNegativeText(String text) {
	        negativeButton.setText(text);
	    }
	}
}
