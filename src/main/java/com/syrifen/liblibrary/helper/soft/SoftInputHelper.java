package com.syrifen.liblibrary.helper.soft;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputHelper {

    /**
     * Focuses the field and asks the input method to show the keyboard for it.
     */
    public static void showSoftInput(EditText editText) {
        // Focus comes first, since the input method shows only for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
