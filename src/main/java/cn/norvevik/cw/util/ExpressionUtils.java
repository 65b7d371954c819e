/*
 * Turns bracketed expression names in a string into inline images. Each regex match, with its
 * square brackets stripped, names a static field of DrawableIds whose value is a drawable resource
 * id, and that bitmap is laid over the match as an ImageSpan. replaceExpressions compiles the
 * pattern case-insensitively and starts applyExpressionSpans, which spans one match per call and
 * then recurses past it.
 */
package cn.norvevik.cw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import cn.norvevik.app.DrawableIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {
    /**
     * Pixel size shared by every icon, 18dp converted on first use and kept for later calls.
     */
    static int iconSize;

    public static SpannableString replaceExpressions(Context context, String priceString, String pattern) {
        SpannableString valueSpanned = new SpannableString(priceString);
        Pattern sc = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        try {
            applyExpressionSpans(context, valueSpanned, sc, 0);
        } catch (Exception e) {
            android.util.Log.e("dealExpression", e.getMessage());
        }
        return valueSpanned;
    }

    public static void applyExpressionSpans(Context context, SpannableString valueSpanned, Pattern sc, int lastStart)
            throws IllegalAccessException, NoSuchFieldException {
        Matcher matcher = sc.matcher(valueSpanned);

        while (matcher.find()) {
            String expString = matcher.group();
            // Each call starts a new matcher from index 0, so matches before lastStart were
            // handled by an earlier call. A missing field throws NoSuchFieldException up to
            // replaceExpressions, which logs it; spans already set remain.
            if (matcher.start() >= lastStart) {
                // The bracketed expression name is the name of a resource id field
                int resId = Integer.parseInt(DrawableIds.class.getDeclaredField(expString.replace("[", "").replace("]", "")).get(null)
                        .toString());

                if (resId != 0) {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
                    if (iconSize == 0)
                        iconSize = PriceFormatter.dpToPx(context, 18.0F);

                    Drawable inbtn = new BitmapDrawable(context.getResources(), bmp);
                    inbtn.setBounds(0, 0, iconSize, iconSize);
                    ImageSpan span = new ImageSpan(inbtn);
                    int start = matcher.start();
                    int end = start + expString.length();
                    valueSpanned.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (end < valueSpanned.length()) {
                        // For "a[smile]b" the span covers 1..8 and recursion resumes at 8; the
                        // break then ends this call's loop, while a zero id instead moves on to
                        // the next match.
                        applyExpressionSpans(context, valueSpanned, sc, end);
                    }
                    break;
                }

            }
        }

    }
}
