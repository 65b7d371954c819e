/*
 * Shows the logged-in member's header, counts and menu, and runs the avatar change flow. onCreate
 * reads UserPrefs and derives the header size. onCreateView binds views and starts the header
 * image load, either from the cached blur file through BackgroundLoadListener or from the portrait
 * URL through PortraitLoadListener, which then starts BlurPortraitTask. An avatar change goes from
 * the choice dialog to the camera or gallery, back through onActivityResult with codes 2, 3 or 4,
 * then to an upload whose PortraitUploadCallback shows the new image and rebuilds the blur.
 */
package cn.norvevik.cw.ui.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.image.BitmapBlurUtil;
import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.AvatarUploadService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.ErrorToastCallback;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.booking.AddressListActivity;
import cn.norvevik.cw.ui.booking.MyOrderListActivity;
import cn.norvevik.cw.ui.comment.MyCommentListActivity;
import cn.norvevik.cw.ui.coupon.CouponsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MemberCenterFragment extends Fragment {
	public TextView userNameView;
    public ImageView portraitView;
    RelativeLayout topLayout;
    private TextView loveNumView;
    private TextView commentNumView;

    private View.OnClickListener clickListener = new MemberCenterClickListener(this);


    public File portraitFile;
	private int screenWidth;
	private int topHeight;
    /**
     * Set in onCreate, which runs before onCreateView; the listener and task classes read it
     * directly.
     */
    UserPrefs userPrefs;

	Context appContext;
    MainActivity mainActivity;
    /**
     * Overlay added to the decor view by PortraitUploadCallback.onStart and removed again in
     * onFinish.
     */
    View uploadOverlayView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_center, container, false);
        view.findViewById(R.id.logout_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.user_info).setOnClickListener(clickListener);
        view.findViewById(R.id.my_coupon).setOnClickListener(clickListener);
        view.findViewById(R.id.my_address).setOnClickListener(clickListener);
        view.findViewById(R.id.my_love_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.my_book_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.my_comment_layout).setOnClickListener(clickListener);

        loveNumView = (TextView) view.findViewById(R.id.my_love_num);
        commentNumView = (TextView) view.findViewById(R.id.my_comment_num);

        // The "" concatenation turns the count into text; an int passed to setText would be taken
        // as a string resource id.
        loveNumView.setText(userPrefs.getFavoriteCount() + "");
        commentNumView.setText(userPrefs.getCountComment() + "");

		userNameView = (TextView) view.findViewById(R.id.member_center_user_name);
        userNameView.setText(userPrefs.getDisplayName());

		topLayout = (RelativeLayout) view.findViewById(R.id.member_center_top_layout);
		portraitView = (ImageView) view.findViewById(R.id.member_center_user_head);
        portraitView.setOnClickListener(clickListener);

		// The header is forced to topHeight so it matches the band blurBitmap cuts out of the
		// portrait.
		ViewGroup.LayoutParams params = topLayout.getLayoutParams();
		params.height = topHeight;
		topLayout.setLayoutParams(params);

        String url = userPrefs.getPortrait();
        // With no portrait URL nothing is loaded here, so neither load listener touches the
        // header.
        if (!TextUtils.isEmpty(url)) {

            String blurUri = userPrefs.getPortraitBlur();
            File blurCacheFile = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(getActivity()), "blur_portrait");
            // The cached blur is used only when both the file and its stored URI exist; otherwise
            // the portrait is loaded and blurred again, which also recreates the file.
            if (blurCacheFile.exists() && !TextUtils.isEmpty(blurUri)) {

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(blurUri, createBackgroundLoadListener());
            } else {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, createPortraitLoadListener());
            }
        }
        return view;
	}

    /**
     * Each load gets its own listener bound to this fragment; BackgroundLoadListener and
     * BlurPortraitTask call the background factory for their reloads.
     */
    protected com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener createPortraitLoadListener() {
        return new PortraitLoadListener(this);
    }

    protected com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener createBackgroundLoadListener() {
        return new BackgroundLoadListener(this);
    }

    /**
     * Only the positive button acts, through LogoutClickListener; the negative button has no
     * listener and just closes the dialog.
     */
    void confirmLogout() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定注销？")
                .setPositiveButton("确定", new LogoutClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPrefs = UserPrefs.getInstance(getActivity());

        BaseActivity activity = (BaseActivity) getActivity();
		// The activity must be a BaseActivity here and a MainActivity below, or the casts fail.
		screenWidth = activity.getScreenWidth() + 1;
		// The header height is 15/32 of the width: for a 1080-pixel screen, screenWidth is 1081
		// and topHeight is (int) 506.71875 = 506.
		topHeight = (int) (screenWidth * 0.46875);
		appContext = getActivity().getApplicationContext();
        mainActivity = (MainActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Counts and name are read again on every resume so values saved to UserPrefs while away
        // show up.
        if (loveNumView != null) {
            loveNumView.setText(userPrefs.getFavoriteCount() + "");
            commentNumView.setText(userPrefs.getCountComment() + "");
        }
		userNameView.setText(userPrefs.getDisplayName());
	}

    @Override
    public void onDestroyView() {
        // View references are dropped with the view so the fragment does not keep the destroyed
        // hierarchy alive.
        portraitView = null;
        userNameView = null;
        topLayout = null;
        commentNumView = null;
        loveNumView = null;
        super.onDestroyView();
    }

    /**
     * The camera writes the full image to temp_pic in the image cache directory. The result
     * arrives as request code 4, which passes the file on to cropPhoto. The request is started on
     * the activity.
     */
    void takePhoto() {
        portraitFile = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(
                getActivity().getApplicationContext()), "temp_pic");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(portraitFile));
        getActivity().startActivityForResult(i, 4);
    }


    void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Asks the picker for a 1:1, 50x50 crop returned inline as the "data" extra, under request
        // code 2.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 50);
        intent.putExtra("outputY", 50);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, 2);
    }


	/**
	 * Needs portraitFile as set by takePhoto. It asks the system crop action for a square 50x50
	 * result returned inline, handled as request code 3 like a gallery pick.
	 */
	void cropPhoto() {
        Uri uri = Uri.fromFile(portraitFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 50);// 输出图片大小
		intent.putExtra("outputY", 50);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		getActivity().startActivityForResult(intent, 3);
	}

    protected EmptyCallback createUploadCallback(final Bitmap bitmap) {
        return new PortraitUploadCallback(this, bitmap);
    }

    /**
     * Scales the portrait to screenWidth, cuts a topHeight band from its vertical middle and blurs
     * that band. Example: a 200x300 bitmap with screenWidth 1081 and topHeight 506 gives
     * scaledHeight 300*1081/200 = 1621, bottom (1621-506)/2 = 557 and scale 5.405, so rows 557 to
     * 1062 are kept. The scaled height must be at least topHeight or the crop rectangle falls
     * outside the bitmap.
     */
    Bitmap blurBitmap(Bitmap bitmap) {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int scaledHeight = bitmapHeight * screenWidth / bitmapWidth;
        int bottom = (scaledHeight - topHeight) / 2;
        float scale = (float) screenWidth / (float) bitmapWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        Bitmap topBitmap = Bitmap.createBitmap(scaledBitmap, 0, bottom, screenWidth, topHeight);
        // Intermediates are recycled as soon as the next bitmap exists; the input bitmap is left
        // alone because the callers also put it in the avatar view.
        scaledBitmap.recycle();
        Bitmap resultBitmap = BitmapBlurUtil.blur(topBitmap);
        topBitmap.recycle();
        return resultBitmap;
    }

    final void showPortraitChoice() {
        // setup the alert builder
        String[] items = {"拍照", "从相册选择", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("更换头像").setItems(items, new PortraitChoiceListener(this)).show();
    }

    final void openAddresses() {
        Intent intent = new Intent(getActivity(), AddressListActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }

    final void openCoupons() {
        Intent intent = new Intent(getActivity(), CouponsActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }

    final void openMyOrders() {
        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }

    final void openMyLoves() {
        Intent intent = new Intent(getActivity(), MyLoveListActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }

    final void openMyComments() {
        Intent intent = new Intent(getActivity(), MyCommentListActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }


    final void openUserInfo() {
        Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.e("MemberCenterFragment", "onActivityResult:" + requestCode);
        // -1 is Activity.RESULT_OK; cancelled results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                // Gallery (2) and crop (3) both return the cropped bitmap inline under "data"; a
                // missing extra ends the flow with no upload.
                case 2:
                case 3:
                    if (data != null) {
                        Bitmap bm = data.getParcelableExtra("data");
                        if (bm != null) {
                            uploadPortrait(bm);
                        }
                    }
                    break;
                // Camera capture (4) has only written portraitFile, so it is passed on to the crop
                // step.
                case 4:
                    cropPhoto();
                    break;
            }
        }
	}

    /**
     * Encodes the bitmap as lossless PNG and uploads it for the stored user id. The bitmap itself
     * goes into the callback so the header can show it without a reload.
     */
    private void uploadPortrait(Bitmap bitmap) {
        AvatarUploadService avatarService = new AvatarUploadService(getActivity());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        avatarService.uploadAvatar(userPrefs.getId(), imageBytes, new ErrorToastCallback(createUploadCallback(bitmap), (BaseActivity) getActivity()));
    }

}
