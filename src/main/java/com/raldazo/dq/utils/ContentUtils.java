package com.raldazo.dq.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits poem text into characters and pinyin text into syllables, so the two line up one to one.
 */
public class ContentUtils {

    /**
     * One entry per character (code point, so a character outside the BMP stays whole). Null or
     * "" gives an empty array.
     */
    public static String[] splitChars(String content) {
        if (content == null || content.isEmpty()) {
            return new String[0];
        }
        List<String> chars = new ArrayList<>();
        int i = 0;
        while (i < content.length()) {
            // Moves past a whole surrogate pair, so a character outside the BMP gives a 2-char
            // substring.
            int end = content.offsetByCodePoints(i, 1);
            chars.add(content.substring(i, end));
            i = end;
        }
        return chars.toArray(new String[0]);
    }

    /**
     * The syllables of a pinyin string, one per character, split on runs of whitespace. Empty
     * entries are dropped, so null or blank text gives an empty array.
     */
    public static String[] splitPinyin(String pinyin) {
        if (pinyin == null) {
            return new String[0];
        }
        List<String> syllables = new ArrayList<>();
        // Leading whitespace makes split return a leading "", e.g. " ni  hao" gives "", "ni",
        // "hao"; the empty entry is dropped below.
        for (String s : pinyin.split("\\s+")) {
            if (!s.isEmpty()) {
                syllables.add(s);
            }
        }
        return syllables.toArray(new String[0]);
    }
}
