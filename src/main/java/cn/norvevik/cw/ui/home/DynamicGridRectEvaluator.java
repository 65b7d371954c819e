/*
 * Type evaluator that animates a Rect by linearly interpolating all four edges at the same
 * fraction, returning a new Rect on each call.
 */
package cn.norvevik.cw.ui.home;

import android.graphics.Rect;

import com.nineoldandroids.animation.TypeEvaluator;

class DynamicGridRectEvaluator implements TypeEvaluator<Rect>{
	
	final DynamicGridView grid;
	
	DynamicGridRectEvaluator(DynamicGridView grid) {
		this.grid = grid;
	}
	
	@Override
	public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
		return new Rect(interpolate(startValue.left, endValue.left, fraction),
                interpolate(startValue.top, endValue.top, fraction),
                interpolate(startValue.right, endValue.right, fraction),
                interpolate(startValue.bottom, endValue.bottom, fraction));
	}

	public int interpolate(int start, int end, float fraction) {
        // The cast truncates: start 10, end 15 and fraction 0.5 give 12.5, which is stored as 12.
        return (int)(start + fraction * (end - start));
    }
}
