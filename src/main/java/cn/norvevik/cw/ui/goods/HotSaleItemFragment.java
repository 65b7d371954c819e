/*
 * One page of the hot-sale pager, showing a ProductHot's image, name, like and sale counts,
 * description and a "position/count" indicator. HotSalePagerAdapter sets position, count and
 * product before the fragment is added. onSaveInstanceState stores these fields and onCreate
 * restores them, so a recreated page can still draw itself. A FavoriteReceiver is registered in
 * onCreate and unregistered in onDestroy, and it updates likeCountView. Taps on the image or on
 * the counts area click the host activity's go_to_look button.
 */
package cn.norvevik.cw.ui.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ProductHot;

public class HotSaleItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the size is computed once from the screen and shared by every page.
     */
    private static int imageWidth, imageHeight;
    /**
     * Shared by all pages; the banner default drawable covers loading and empty URIs, and images
     * are drawn through RoundedBitmapDisplayer.
     */
    private static final com.nostra13.universalimageloader.core.DisplayImageOptions displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.banner_white_default).showStubImage(R.drawable.banner_white_default)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();
    private Activity activity;
    int position;
    int count;
    ProductHot product;
    /**
     * Created together with the fragment, so registration and unregistration use the same
     * instance.
     */
    BroadcastReceiver receiver = new FavoriteReceiver(this);
    android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    /**
     * Kept so FavoriteReceiver can rewrite the count.
     */
    TextView likeCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotsale, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // The listener hides the progress bar once the image has loaded.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(product.image, imageView, displayImageOptions,
                new HideProgressImageListener(this, progressBar));
        ((TextView) view.findViewById(R.id.label)).setText(product.name);
        likeCountView = (TextView) view.findViewById(R.id.like_num);
        likeCountView.setText(product.like_sum + "");
        ((TextView) view.findViewById(R.id.sale_sum)).setText(product.sale_sum + "");
        ((TextView) view.findViewById(R.id.desc)).setText(product.content);
        ((TextView) view.findViewById(R.id.indicator)).setText((position + 1) + "/" + count);

        view.findViewById(R.id.image_layout).setOnClickListener(this);
        view.findViewById(R.id.sum_layout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The image width is the screen width and the height is 0.75 of it; for example, 1080 px
        // wide gives 810 px high.
        if (imageWidth == 0 || imageHeight == 0) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            imageWidth = displayMetrics.widthPixels;
            imageHeight = (int) (imageWidth * 0.75);
        }
        // Fields set by the pager adapter do not survive recreation, so they are read back from
        // the saved state.
        if (savedInstanceState != null) {
            count = savedInstanceState.getInt("count");
            position = savedInstanceState.getInt("position");
            product = (ProductHot) savedInstanceState.getSerializable("product");
        }
        // Local broadcasts with action cn.norvevik.cw.action.FAVORITE reach FavoriteReceiver.
        localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("cn.norvevik.cw.action.FAVORITE");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putInt("count", count);
        outState.putSerializable("product", product);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Both clickable areas delegate to go_to_look, which must be a Button in the host activity's
     * layout.
     */
    @Override
    public void onClick(View v) {
        ((Button) activity.findViewById(R.id.go_to_look)).performClick();
    }

}
