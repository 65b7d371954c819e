/*
 * Shows promotion pictures as a paged banner, two per page, with a page indicator beneath.
 * onCreate reads the images list and image_width from the arguments and derives pageCount, spacing
 * and itemSize. onCreateView then sizes the pager and indicator from those values.
 * BannerPagerAdapter and BannerPageChangeListener read and update these package-private fields
 * directly.
 */
package cn.norvevik.cw.ui.promotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvevik.cw.db.entity.PicturePromotion;
import cn.norvevik.component.InterceptViewPager;
import cn.norvevik.component.PageIndicator;

import java.util.ArrayList;

public class PictureBannerFragment extends Fragment {

    private ViewPager viewPager;
    PageIndicator pageIndicator;
    /**
     * This is the index of the shown page; BannerPageChangeListener writes it and mirrors it on
     * the indicator.
     */
    int currentPage;

    int pageCount;

    int imageWidth;
    int spacing;
    int itemSize;

    ArrayList<PicturePromotion> images;

    public PictureBannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("ViewPager", "onCreateView");

        FrameLayout container1 = new FrameLayout(container.getContext());


        viewPager = new InterceptViewPager(container.getContext());
        viewPager.setId(0x00FF0001);

        viewPager.setAdapter(new BannerPagerAdapter(this, getActivity()));

        if (pageCount > 1) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);

        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));


        // The pager is two items wide plus three spacings. For example, itemSize 300 and spacing
        // 10 give 630 px wide by 300 px high, and a bottom margin of four spacings is left for the
        // indicator.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize * 2 + spacing * 3, itemSize, 1);
        params.bottomMargin = spacing * 4;
        container1.addView(viewPager, params);

        pageIndicator = new PageIndicator(container.getContext());
        pageIndicator.setPageCount(pageCount);
        pageIndicator.setCurrentPage(currentPage);
        pageIndicator.setGravity(Gravity.CENTER_VERTICAL);
        // A single page needs no indicator, so it is hidden.
        if (pageCount == 1) {
            pageIndicator.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, spacing * 4, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        container1.addView(pageIndicator, params1);
        container1.setPadding(0, spacing * 2, 0, 0);

        // The root height is itemSize plus six spacings: two for the top padding and four for the
        // pager's bottom margin, where the indicator sits.
        container1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize + spacing * 6));
        return container1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // The arguments must carry an images list, since pageCount and the adapter both read it.
        images = (ArrayList<PicturePromotion>) bundle.getSerializable("images");

        // 每页显示两张图片
        pageCount = images.size() % 2 == 0 ? (images.size() / 2) : (images.size() / 2 + 1);
        imageWidth = bundle.getInt("image_width");
        // The spacing is 5 dp converted to pixels, for example 10 px at density 2.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics());
        // Twelve spacings are taken from the width for padding and gaps, and the rest is halved: a
        // width of 720 with spacing 10 gives (720 - 120) / 2 = 300.
        itemSize = (imageWidth - 6 * 2 * spacing) / 2;
    }


    @Override
    public void onDestroyView() {
        // The view references are dropped with the view; onCreateView builds new ones.
        viewPager = null;
        pageIndicator = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e("ViewPager", "onDestroy");
        super.onDestroy();
    }
}
