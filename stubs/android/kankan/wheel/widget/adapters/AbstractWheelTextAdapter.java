// Stands in for android-wheel's kankan.wheel.widget.adapters.AbstractWheelTextAdapter (library not
// served): each row is a centred TextView showing getItemText, styled by configureTextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    /** Text size in sp for the rows. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        // Not setSingleLine: a centred single-line TextView drawn while detached shows no text.
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }
}
