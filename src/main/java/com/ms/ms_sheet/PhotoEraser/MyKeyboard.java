/*
 * A number pad view that types into whatever InputConnection was last passed to
 * setInputConnection. Digit keys commit their digit, delete removes the selection or the character
 * before the cursor, and enter sends a full Enter key press. Until a connection is set, every tap
 * is ignored, and typing into another field needs a new connection set.
 */
package com.ms.ms_sheet.PhotoEraser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.ms.ms_sheet.R;

/**
 * On-screen number keyboard: types into the InputConnection that its host hands it.
 */
public class MyKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * The index equals the digit: position 0 holds button_0, so onClick commits the index itself.
     */
    private static final int[] DIGIT_KEYS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
    private InputConnection inputConnection;

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);
        for (int id : DIGIT_KEYS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.button_delete).setOnClickListener(this);
        findViewById(R.id.button_enter).setOnClickListener(this);
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }

    @Override
    public void onClick(View v) {
        if (inputConnection == null) return;
        if (v.getId() == R.id.button_delete) {
            CharSequence selected = inputConnection.getSelectedText(0);
            // With no selection, one character before the cursor is deleted; a selection is
            // replaced by empty text, which removes it whole.
            if (TextUtils.isEmpty(selected)) {
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                inputConnection.commitText("", 1);
            }
        } else if (v.getId() == R.id.button_enter) {
            // Down then up forms one full key press; a down alone would leave the key held.
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == v.getId()) {
                    inputConnection.commitText(String.valueOf(digit), 1);
                }
            }
        }
    }
}
