/*
 * Shows a passcode screen that closes only when the typed text matches the code stored under
 * "Code" in the private "Pass" preferences. Enter takes a View, the shape of a layout onClick
 * handler.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class LockScreenActivity extends AppCompatActivity {
    EditText editText;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        activity= this;
        editText= findViewById(R.id.passcode);
        editText.requestFocus();
    }
    /**
     * The empty override swallows the back key, so the screen cannot be left without the passcode.
     */
    public void onBackPressed() {

    }

    public void Enter(View v)
    {
        String str= editText.getText().toString();
        SharedPreferences sharedPreferences= getSharedPreferences("Pass",MODE_PRIVATE);
        // With no code ever saved, the default "Nil" is compared instead.
        String code= sharedPreferences.getString("Code","Nil");
        // Empty input is rejected with a toast and a field error before any comparison.
        if (!str.equals("")) {
            if (str.equals(code)) {
                finish();
            } else {
                Utils.setToast(activity,"Wrong Password, Try Again Or Change Your Password From Main Menu");
            }
        }
        else{
            Utils.setToast(activity,"Enter Password");
            editText.setError("Enter Password");
        }
    }
}
