/*
 * Hosts an EditText and a custom MyKeyboard view, keeps the system soft keyboard from showing, and
 * hands the field's InputConnection to the keyboard so the keyboard types into it.
 */
package com.ms.ms_sheet;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.ms_sheet.PhotoEraser.MyKeyboard;

public class KeyboardTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_test);

        EditText editText = findViewById(R.id.editText);
        MyKeyboard keyboard = findViewById(R.id.keyboard);

        // prevent system keyboard from appearing when EditText is tapped
        editText.setTextIsSelectable(true);

        // pass the InputConnection from the EditText to the keyboard
        editText.requestFocus();
        editText.setShowSoftInputOnFocus(false);
        // A new, empty EditorInfo is passed only to obtain a connection for the keyboard.
        InputConnection ic = editText.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
    }
}
