package cn.norvevik.component;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.promotion.HackyViewPager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Zooms a thumbnail up into a full-screen photo pager and back again, hiding other views in the
 * meantime.
 */
public class PhotoPreviewController {
    /**
     * Length shared by the show and hide animation sets.
     */
    private int duration = 300;

    BaseActivity activity;
    String[] urls;
    HackyViewPager pager;
    /**
     * Keyed by page: hide shrinks back to the thumbnail only for pages flagged true, and fades out
     * all others.
     */
    SparseBooleanArray zoomedFlags;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc().build();

    private FrameLayout rootLayout;
    private View thumbView;
    View backgroundView;
    List<View> hiddenViews;
    Rect startBounds;
    float startScale, scale;
    Animator animator;
    ImageButton leftButton, rightButton;
    PageIndicator indicator;
    private View container;

    View.OnClickListener buttonClickListener = new ButtonClickListener(
            this);

    public PhotoPreviewController(BaseActivity activity, String[] urls) {
        this.activity = activity;
        setUrls(urls);
    }

    void updateButtons(int position) {
        // A single photo is both first and last, so both arrows hide.
        if (position == 0 && position == urls.length - 1) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else if (position == 0) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (position == urls.length - 1) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void show(View thumbView, int position) {
        this.thumbView = thumbView;
        if (animator != null)
            animator.cancel();
        // Root layout, pager, hidden views, background view and container must all be set first,
        // or nothing is shown.
        if (pager == null || hiddenViews == null || rootLayout == null
                || backgroundView == null || container == null)
            return;
        leftButton = (ImageButton) rootLayout
                .findViewById(R.id.left_btn);
        rightButton = (ImageButton) rootLayout
                .findViewById(R.id.right_btn);
        rightButton
                .setVisibility(View.VISIBLE);
        rightButton
                .setVisibility(View.VISIBLE);
        updateButtons(position);
        leftButton.setOnClickListener(buttonClickListener);
        rightButton.setOnClickListener(buttonClickListener);

        pager.setAdapter(new PhotoPagerAdapter(this));
        pager.setCurrentItem(position);
        indicator = new PageIndicator(activity);
        indicator.setPageCount(urls.length);
        indicator.setCurrentPage(position);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The indicator sits a third of the height-width difference above the bottom; 1920 by 1080
        // gives 280 px.
        lp.bottomMargin = (int) ((activity.getScreenHeight() - (activity
                .getScreenWidth())) / 3);
        rootLayout.addView(indicator, lp);
        pager.setOnPageChangeListener(new PreviewPageChangeListener(
                this));
        startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        // Both rects are shifted by the container's offset so they share its coordinate space.
        this.thumbView.getGlobalVisibleRect(startBounds);
        container.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        // Widens the start rect along one side to the final aspect ratio so scaling doesn't
        // stretch. Thumb 100x100, final 1080x1920: startScale 100/1080 ≈ 0.093, height ≈ 178, top
        // and bottom each move about 39 px, truncated to int.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds
                .width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        rootLayout.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        for (View view : hiddenViews)
            view.setVisibility(View.GONE);
        // Top-left pivot keeps scaling anchored at the x/y being animated; alpha goes back to 1
        // because hide may have faded the pager.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(pager, "pivotX", 0f))
                .with(ObjectAnimator.ofFloat(pager, "pivotY", 0f))
                .with(ObjectAnimator.ofFloat(pager, "alpha", 1f));
        set.start();

        AnimatorSet set2 = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        for (final View view : hiddenViews) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        }
        // The pager travels from the widened thumbnail rect to the container rect while scaling
        // from startScale to 1.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pager, "x", startBounds.left,
                finalBounds.left);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pager, "y", startBounds.top,
                finalBounds.top);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pager, "scaleX", startScale, 1f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pager, "scaleY", startScale, 1f);
        animators.add(animator1);
        animators.add(animator2);
        animators.add(animator3);
        animators.add(animator4);
        set2.playTogether(animators);
        set2.setDuration(duration);
        set2.setInterpolator(new DecelerateInterpolator());
        set2.addListener(new ZoomInAnimatorListener(this));
        set2.start();
        // Kept so a later show or hide can reach it; the listener sets it to null when the
        // animation ends.
        animator = set2;
        // Remembered so hide can shrink back to the same start size.
        scale = startScale;
    }


    public void applyScreenWidth(ViewGroup.LayoutParams mParams) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        Rect rect = new Rect();
        Window window = activity.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Four fifths of the display width; 1080 px gives 864.
        mParams.width = outMetrics.widthPixels * 4 / 5;
    }

    public void setRootLayout(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void setPager(HackyViewPager pager) {
        this.pager = pager;
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void setHiddenViews(List<View> hiddenViews) {
        this.hiddenViews = hiddenViews;
    }

    void navigate(boolean back) {
        int current = pager.getCurrentItem();
        // The count equals urls.length, since PhotoPagerAdapter pages one URL each.
        int count = pager.getAdapter().getCount();
        if (back) {
            // Arrows change here only when the target page is the first or the last.
            if (--current == 0) {
                leftButton.setVisibility(View.GONE);
                rightButton
                        .setVisibility(View.VISIBLE);
            }
        } else {
            if (++current == count - 1) {
                rightButton
                        .setVisibility(View.GONE);
                leftButton
                        .setVisibility(View.VISIBLE);
            }
        }
        pager.setCurrentItem(current);
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
        // Flags belong to pages of the old URL list, so they start over.
        if (zoomedFlags != null)
            zoomedFlags.clear();
        zoomedFlags = new SparseBooleanArray(urls.length);
    }

    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void hide(View currentView, int currentItem) {
        if (animator != null)
            animator.cancel();
        // Controls hide at once instead of fading with the pager.
        indicator.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        List<Animator> animators;
        AnimatorSet set;
        set = new AnimatorSet();
        animators = new ArrayList<Animator>();
        for (final View view : hiddenViews) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        }
        // Shrinking back reads startBounds and scale, so show must have run first.
        if (zoomedFlags.get(currentItem)) {
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(pager, "x", startBounds.left);
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(pager, "y", startBounds.top);
            ObjectAnimator animator7 = ObjectAnimator.ofFloat(pager, "scaleX", scale);
            ObjectAnimator animator8 = ObjectAnimator.ofFloat(pager, "scaleY", scale);
            animators.add(animator5);
            animators.add(animator6);
            animators.add(animator7);
            animators.add(animator8);
        } else {
            animators.add(ObjectAnimator.ofFloat(pager, "alpha", 1f, 0f));
        }
        set.playTogether(animators);
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomOutAnimatorListener(this, currentView));
        set.start();
        animator = set;

    }

}
