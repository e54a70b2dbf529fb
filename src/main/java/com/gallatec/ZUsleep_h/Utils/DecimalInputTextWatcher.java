/*
 * Filters a number field's text after each edit so it holds only digits and at most one decimal
 * point, with the whole part cut to integerDigits and the fraction cut to decimalDigits. When the
 * filtered text differs from the typed text, the watcher detaches itself, rewrites the Editable
 * and attaches itself again, so its own rewrite does not call afterTextChanged a second time.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to at most integerDigits digits before the point and decimalDigits after.
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Every character other than a digit or a point is dropped first, so a pasted sign, space
        // or letter disappears instead of blocking the edit.
        String clean = text.replaceAll("[^0-9.]", "");
        int point = clean.indexOf('.');
        if (point >= 0) {
            String integer = clean.substring(0, point);
            // Points after the first one are removed from the fraction: "1.2.3" with decimalDigits
            // 2 gives whole part "1" and fraction "23".
            String decimal = clean.substring(point + 1).replace(".", "");
            if (decimal.length() > decimalDigits) decimal = decimal.substring(0, decimalDigits);
            if (integer.length() > integerDigits) integer = integer.substring(0, integerDigits);
            // A leading point gets a 0 in front, so ".5" becomes "0.5". A trailing point is kept,
            // so "12." stays and the user can go on typing the fraction.
            clean = (integer.isEmpty() ? "0" : integer) + "." + decimal;
        } else if (clean.length() > integerDigits) {
            // Without a point only the whole-part limit applies: with integerDigits 3, "12345"
            // becomes "123".
            clean = clean.substring(0, integerDigits);
        }
        if (!clean.equals(text)) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), clean);
            editText.addTextChangedListener(this);
        }
    }
}
