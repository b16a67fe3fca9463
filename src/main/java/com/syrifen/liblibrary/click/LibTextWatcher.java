package com.syrifen.liblibrary.click;

import android.text.TextWatcher;

/**
 * Leaves afterTextChanged abstract, so subclasses implement only that callback.
 */
public abstract class LibTextWatcher implements TextWatcher {

    /**
     * Both are left empty, so subclasses override them only when they need them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
