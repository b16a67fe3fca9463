/*
 * Helpers that build styled text with SpannableStringBuilder. appendClickableText colours an
 * appended piece and can make it clickable, highlight colours every match of a pattern, and
 * enableLinks is needed before the clickable spans react to taps.
 */
package com.syrifen.liblibrary.helper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringHenler {

    public static void appendClickableText(SpannableStringBuilder builder, String text, int textColor, SpannableStringClickListener listener) {
        // start and end bound only the newly appended text, so spans never cover earlier content.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (listener != null) {
            // A null listener gives coloured text that cannot be clicked.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the colour.
        builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static SpannableStringBuilder highlight(String text, String target, int textColor) {
        // An empty text or target returns an empty builder, not the original text.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // target is compiled as a regular expression, so a target of "a.c" also colours "abc";
        // each non-overlapping match is coloured.
        Pattern p = Pattern.compile(target);
        Matcher m = p.matcher(spannable);

        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannable.setSpan(new ForegroundColorSpan(textColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static void enableLinks(TextView textview) {
        // ClickableSpan only receives taps once the TextView uses LinkMovementMethod.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface SpannableStringClickListener {
        void onClick();
    }

}
