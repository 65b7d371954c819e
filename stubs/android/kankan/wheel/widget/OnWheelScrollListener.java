// Stands in for android-wheel's kankan.wheel.widget.OnWheelScrollListener (library not served).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    /** Called when the wheel starts moving, by drag or tap. */
    void onScrollingStarted(WheelView wheel);

    /** Called when the wheel has settled on its new current item. */
    void onScrollingFinished(WheelView wheel);
}
