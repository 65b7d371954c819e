/*
 * Inserts a tapped expression into the comment text as its bracketed code, such as [f042]. An
 * ImageSpan makes the text box show the image while the text keeps the code for submission.
 */
package cn.norvevik.cw.ui.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class ExpressionClickListener implements AdapterView.OnItemClickListener {
    final CommentPostActivity activity;

    ExpressionClickListener(CommentPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        // Page and grid position give the global index. For example, page 2, cell 0 gives 2*21+0 =
        // 42.
        int index = activity.currentPage * 21 + arg2;

        // % binds before +. With five pages currentPage*21 is at most 84, below the array length
        // of 107, so this reads the same slot as index.
        Bitmap bmp = BitmapFactory.decodeResource(
                activity.getResources(),
                activity.expressionResIds[activity.currentPage * 21
                        % activity.expressionResIds.length + arg2]);
        Drawable drawable = new BitmapDrawable(activity.getResources(), bmp);
        drawable.setBounds(0, 0,
                CommentPostActivity.expressionSize,
                CommentPostActivity.expressionSize);

        ImageSpan imageSpan = new ImageSpan(drawable);

        String expressionKey = null;

        // Pads to three digits to match the DrawableIds field names and CommentAdapter's pattern:
        // 5 becomes [f005], 42 becomes [f042], 104 becomes [f104].
        if (index < 10) {
            expressionKey = "[f00" + index + "]";
        } else {
            if (index < 100) {
                expressionKey = "[f0" + index + "]";
            } else {
                expressionKey = "[f" + index + "]";
            }
        }

        SpannableString spannableString = new SpannableString(
                expressionKey);
        // The span covers the whole code, so the code renders as a single image.
        spannableString.setSpan(imageSpan, 0,
                expressionKey.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.contentInput.append(spannableString);
    }
}
