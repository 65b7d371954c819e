/*
 * Caches the title, time, image, status and button views of one order row; it has no behavior of
 * its own.
 */
package cn.norvevik.cw.ui.booking;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder
 *
 */
class OrderViewHolder2 {

    TextView titleText;
    TextView timeText;
    ImageView image;
    TextView statusText;
    ImageButton imageButton;
}
