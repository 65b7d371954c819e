package cn.norvevik.cw.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;

/**
 * Dialog with a title, content, and positive and negative text buttons, inflated from
 * dialog_update with the UpdateDialog style.
 */
public class MoreFragment$CWDialog extends Dialog {

    private View dialogView;

    private TextView titleView;

    private TextView positiveButton;

    private TextView negativeButton;

    private TextView contentView;

    public MoreFragment$CWDialog(Context context) {
        super(context, R.style.UpdateDialog);

        initView();
    }

    public void hideDivider() {
        // Removes both the divider and the llLayout block. GONE frees their space.
        dialogView.findViewById(R.id.tvHorizontalDiliver).setVisibility(View.GONE);
        dialogView.findViewById(R.id.llLayout).setVisibility(View.GONE);
    }

    private void initView() {
        // With a null parent, the layout root's XML layout params are not applied. The dialog
        // window sizes the view instead.
        View diaView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);

        dialogView = diaView;
        titleView = (TextView) diaView.findViewById(R.id.title);

        positiveButton = (TextView) diaView.findViewById(R.id.positiveButton);
        negativeButton = (TextView) diaView.findViewById(R.id.negativeButton);

        contentView = (TextView) diaView.findViewById(R.id.content);

        diaView.setBackgroundResource(R.drawable.bg_corner);

        super.setContentView(diaView);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so hidden content takes no space.
     */
    public void setContentVisible(boolean isVisible) {
        if (isVisible) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }
}
