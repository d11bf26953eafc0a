/*
 * Toggles the clear button of the order form's name or mobile field as its text changes; the tag
 * given at construction picks the button.
 */
package cn.dorteza.yddstation.ui.station;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a field's clear button only while the field holds text: tag "1" is the guest name, "2"
 * the mobile number.
 */
class InputWatcher implements TextWatcher {

    private final CreatePkgOrderActivity activity;
    private final String tag;

    InputWatcher(CreatePkgOrderActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does not
        // shift when text appears.
        int visibility = s.length() > 0 ? View.VISIBLE : View.INVISIBLE;
        if ("1".equals(tag)) {
            activity.clearNameButton.setVisibility(visibility);
        } else if ("2".equals(tag)) {
            activity.clearMobileButton.setVisibility(visibility);
        }
    }
}
