/*
 * Builds one styled text by appending pieces, each given an absolute pixel size read from a
 * dimension resource; build returns the live builder, so later appends still change it.
 */
package com.core;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds a text from pieces, each in its own size given as a dimension resource.
 */
public class SpanBuilder {

    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder(Context context) {
        this.context = context;
    }

    public SpanBuilder append(String text, int sizeRes) {
        int start = builder.length();
        builder.append(text);
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge out of this piece's size
        // span.
        builder.setSpan(new AbsoluteSizeSpan(size), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
