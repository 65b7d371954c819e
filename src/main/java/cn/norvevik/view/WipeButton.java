/*
 * Button that reveals or hides itself with a horizontal wipe of its own drawable, which takes the
 * place of a background. show and hide set the direction and start redrawing. Each frame moves a
 * clip edge by about 10 dp and reposts itself every 50 ms until the edge reaches either side,
 * after which a hidden button becomes GONE.
 */
package cn.norvevik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import cn.norvevik.app.R;

public class WipeButton extends Button {
    private Drawable wipeDrawable;
    private boolean animating;
    /**
     * -1 means no wipe is in progress; onDraw then seeds the value from the direction on the first
     * animated frame.
     */
    private int clipPosition = -1;
    private int wipeStep;
    private boolean shown;

    public WipeButton(Context context) {
        super(context);
        initWipeDrawable(context, null);
    }

    public WipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWipeDrawable(context, attrs);
    }

    public WipeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWipeDrawable(context, attrs);
    }

    private void initWipeDrawable(Context context, AttributeSet attrs) {
        // Every constructor loads the wipe drawable and clears the normal background here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Android,
                0, 0);
        // Index 7 of this styleable supplies a custom drawable; otherwise the default wipe
        // drawable is used.
        wipeDrawable = a.getDrawable(7);
        a.recycle();

        if (wipeDrawable == null) {
            wipeDrawable = context.getResources().getDrawable(
                    R.drawable.wipe_button);
        }
        // The callback together with verifyDrawable lets the drawable invalidate this view. The
        // background is cleared so only the wipe drawable is painted.
        wipeDrawable.setCallback(this);
        setBackgroundDrawable(null);
    }

    public void show() {
        animating = true;
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        animating = true;
        shown = false;
        invalidate();
    }

    /**
     * Toggling mid-wipe reverses direction from the current clip edge, because clipPosition is
     * only reset when a wipe ends.
     */
    public void toggle() {
        if (shown) {
            hide();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return shown;
    }

    @Override
    protected void drawableStateChanged() {
        final Drawable d = wipeDrawable;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果动画开始了，设置位置变量
        if (clipPosition == -1 && animating) {
            if (shown) {
                clipPosition = getWidth();
            } else {
                clipPosition = 0;
            }
        }

        if (animating) {
            if (wipeStep == 0) {
                wipeStep = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getContext()
                                .getResources().getDisplayMetrics());
            }
            // 展开效果
            if (shown) {
                // Showing moves the clip's left edge leftward, widening the visible strip; hiding
                // moves it rightward. For example, a 100 px width with a 20 px step shows as 80,
                // 60, 40, 20, 0.
                clipPosition -= wipeStep;
            } else {
                clipPosition += wipeStep;
            }
            // Clamping lets the edge land exactly on 0 or the width, which the end check below
            // needs when the width is not a multiple of the step.
            clipPosition = Math.min(getWidth(),
                    Math.max(0, clipPosition));

            // The clip stays on the canvas, so the button text drawn by super.onDraw is wiped too.
            canvas.clipRect(clipPosition, 0, this.getWidth(), this.getHeight());
            wipeDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            wipeDrawable.draw(canvas);
            // 继续绘制
            postInvalidateDelayed(50);
        } else {
            wipeDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            wipeDrawable.draw(canvas);
        }
        // 绘制按钮内容
        super.onDraw(canvas);

        // 如果剪切位置到了一端
        if (animating) {
            if (clipPosition == 0 || clipPosition == getWidth()) {
                animating = false;
                clipPosition = -1;
                if (!shown) {
                    setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == wipeDrawable || super.verifyDrawable(who);
    }
}
