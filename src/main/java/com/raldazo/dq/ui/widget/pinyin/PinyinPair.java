package com.raldazo.dq.ui.widget.pinyin;

import java.io.Serializable;

/**
 * One character of a poem and the pinyin drawn above it.
 */
public class PinyinPair implements Serializable {

    private final String text;
    private final String pinyin;

    /**
     * create is the only way in. Either value may be null; PinyinTextView skips null ones when
     * drawing.
     */
    private PinyinPair(String text, String pinyin) {
        this.text = text;
        this.pinyin = pinyin;
    }

    public static PinyinPair create(String text, String pinyin) {
        return new PinyinPair(text, pinyin);
    }

    public String getText() {
        return text;
    }

    public String getPinyin() {
        return pinyin;
    }
}
