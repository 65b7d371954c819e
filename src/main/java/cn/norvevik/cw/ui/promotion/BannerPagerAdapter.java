/*
 * Builds the banner pages for PictureBannerFragment, with two promotion pictures per page. It
 * reads the fragment's images, spacing, itemSize and pageCount, which are set in the fragment's
 * onCreate before the pager asks for pages. Each page is a horizontal row of framed pictures with
 * a caption strip. The row itself is the page key, so destroyItem removes it and isViewFromObject
 * matches by identity. A tap on a picture goes to a PicturePromotionClickListener built with this
 * adapter and that picture's promotion.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.PicturePromotion;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private DisplayImageOptions imageOptions;

    final PictureBannerFragment fragment;

    public BannerPagerAdapter(PictureBannerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // Images are cached in memory and on disc, and product_default shows while loading or when
        // the URI is empty.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showStubImage(R.drawable.product_default).showImageForEmptyUri(R.drawable.product_default).build();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("instantiateItem", "instantiateItem:" + container.getWidth());
        LinearLayout container1 = new LinearLayout(context);
        // A weight sum of 2, with each picture weighted 1, splits the row into equal halves, so a
        // lone last picture takes only half the width.
        container1.setWeightSum(2);
        container1.setOrientation(LinearLayout.HORIZONTAL);
        container1.setGravity(Gravity.CENTER_VERTICAL);
        container1.setPadding(fragment.spacing, 0, fragment.spacing, 0);


        // 每页两张图片，最后一页可能只有一张
        int loop = fragment.images.size() > position * 2 + 1 ? 2 : 1;
        // With three images, page 0 has 3 > 1, so it shows indices 0 and 1; page 1 has 3 > 3
        // false, so it shows only index 2.
        for (int i = 0; i < loop; i++) {


            FrameLayout imageContainer = new FrameLayout(context);
            imageContainer.setBackgroundResource(R.drawable.bg_d_rect);


            final PicturePromotion image = fragment.images.get(position * 2 + i);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);

            // The default picture stays until the image loader replaces it.
            imageView.setImageResource(R.drawable.product_default);


            // The picture is itemSize minus eight spacings square, with four spacings of margin on
            // each side, so the frame spans itemSize. With spacing 10 and itemSize 200, that is a
            // 120 px square inside 40 px margins.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fragment.itemSize - fragment.spacing * 2 * 4, fragment.itemSize - fragment.spacing * 2 * 4);
            layoutParams.leftMargin = fragment.spacing * 2 * 2;
            layoutParams.rightMargin = fragment.spacing * 2 * 2;
            layoutParams.topMargin = fragment.spacing * 2 * 2;
            layoutParams.bottomMargin = fragment.spacing * 2 * 2;
            imageContainer.addView(imageView, layoutParams);
            ImageLoader.getInstance().displayImage(image.thumb_pic, imageView, imageOptions);

            TextView textView = new TextView(context);
            textView.setBackgroundColor(context.getResources().getColor(R.color.gray_transparent));
            textView.setText(image.product_name);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            // The caption is padded by two spacings at the sides and a quarter spacing above and
            // below, and long names are cut to one line with an ellipsis.
            textView.setPadding(fragment.spacing * 2, fragment.spacing / 4, fragment.spacing * 2, fragment.spacing / 4);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = fragment.spacing / 5;
            layoutParams1.topMargin = fragment.spacing * 1;
            imageContainer.addView(textView, layoutParams1);

            imageContainer.setOnClickListener(new PicturePromotionClickListener(this, image));


            // Zero width with weight 1 lets the row's weight sum decide the width; the second
            // picture gets a one-spacing left margin as the gap between the pair.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            if (i == 1) {
                layoutParams2.leftMargin = fragment.spacing;
            }

            container1.addView(imageContainer, layoutParams2);
        }


        // The row is added to the container and also returned, because the pager finds the page
        // again through the returned object.
        container.addView(container1);


        return container1;
    }

    /**
     * Opens the product detail screen for product_id, passing shop_id 0 and from_product_center
     * true, and starts it from the context given to the constructor.
     */
    void openProductDetail(int product_id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("shop_id", 0);
        intent.putExtra("from_product_center", true);
        context.startActivity(intent);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count comes from the fragment's onCreate as half the image count rounded up, and it
        // is not recomputed here.
        return fragment.pageCount;
    }
}
