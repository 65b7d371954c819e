// Stands in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter (library not served).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of one row; convertView is an earlier result that may be reused. */
    View getItem(int index, View convertView, ViewGroup parent);
}
