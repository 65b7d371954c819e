/*
 * Draws expanding concentric rings that fade toward an outer radius, with an icon at the center.
 * While the animation runs, each frame draws rings inward from the current radius, grows it by 4
 * and schedules the next frame 40 ms later. start and stop switch this loop, and onLayout supplies
 * the center and a default maximum radius.
 */
package cn.norvevik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.norvevik.app.R;

public class WaveView extends View {
    /**
     * Zero means no limit was set, and onLayout then uses half the width. drawWave divides by this
     * value, so layout must run before the first running frame.
     */
    private int maxRadius;
    private boolean running;
    private Paint paint = new Paint();
    private int centerX, centerY;
    private int waveStep;
    private float gradientStops[];

    private int waveRadius = 4;

    private Drawable centerIcon;

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context) {
        super(context);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        gradientStops = new float[] { 0, 0.75f, 1.0f };
        centerIcon = context.getResources().getDrawable(R.drawable.wave_center);
        waveStep = 40;
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        gradientStops = new float[] { 0, 0.75f, 1.0f };

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView,
                defStyle, 0);
        // Attribute indices 0, 1 and 2 give the center icon, the maximum radius and the ring
        // spacing. The spacing defaults to 40 pixels.
        centerIcon = a.getDrawable(0);
        if (centerIcon == null) {
            centerIcon = context.getResources().getDrawable(
                    R.drawable.wave_center);
        }

        maxRadius = a.getDimensionPixelSize(1, 0);

        waveStep = a.getDimensionPixelSize(2, 40);
        a.recycle();
    }

    private void drawCenterIcon(Canvas canvas) {
        int radius = 12;
        int left = centerX - radius;
        int top = centerY - radius;

        centerIcon.setBounds(left, top, left + 28, top + 28);
        centerIcon.draw(canvas);
    }

    private void drawWave(Canvas canvas, int radius) {
        // Outer rings fade out linearly: for example, radius 100 with maxRadius 200 gives alpha
        // 240 - 120 = 120.
        int alpha = 240 - radius * 240 / maxRadius;
        // Each ring's gradient is transparent from the center to 75% of its radius, then ramps up
        // to the ring's alpha at its edge.
        int colors[] = new int[] { Color.argb(0, 84, 187, 254),
                Color.argb(0, 84, 187, 254), Color.argb(alpha, 84, 187, 254) };
        Shader gradient = new RadialGradient(centerX, centerY, radius, colors,
                gradientStops, Shader.TileMode.MIRROR);
        paint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // Recurses inward: for example, radius 100 with step 40 draws rings at 100, 60 and 20,
        // then stops because -20 is not above 4.
        if (radius - waveStep > 4) {
            drawWave(canvas, radius - waveStep);
        }
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void show() {
        waveRadius = 4;
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            // 如果动画在运行的话
            drawWave(canvas, waveRadius);
            drawCenterIcon(canvas);

            waveRadius += 4;
            // Wrapping back by one step keeps the ring pattern continuous: for example, with max
            // 200 and step 40 the radius goes from 204 to 164.
            if (waveRadius > maxRadius) {
                waveRadius -= waveStep;
            }

            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        if (maxRadius == 0) {
            maxRadius = getWidth() / 2;
        }
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
}
