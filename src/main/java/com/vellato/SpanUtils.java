package com.vellato;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds texts with a coloured part.
 */
public class SpanUtils {

    /** The text with the characters from start (inclusive) to end (exclusive) drawn in color. */
    public static SpannableStringBuilder highlight(Context context, CharSequence text, int start, int end, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
