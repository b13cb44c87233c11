/*
 * Hosts ShowDrawDeclareFragment in the frame and keeps a ScreenReceiver registered for screen on,
 * screen off and unlock broadcasts while the activity exists. The menu's passcode item opens a
 * number dialog that stores the entered code and switches the lock on.
 */
package com.ms.ms_sheet;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ms.ms_sheet.Fragments.ShowDrawDeclareFragment;

/**
 * The screen after login: the accounts of declared draws. While it lives, ScreenReceiver shows the
 * lock screen on unlock once a code is set from the menu.
 */
public class MainActivity extends AppCompatActivity {
    ScreenReceiver screenReceiver = new ScreenReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new ShowDrawDeclareFragment()).commit();
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver stays registered to a destroyed activity.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.set_passcode) {
            EditText editText = new EditText(this);
            // Numeric password input hides the digits as they are typed.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.Set_Passcode))
                    .setView(editText)
                    .setPositiveButton(getString(R.string.Save), (dialog, which) -> {
                        String code = editText.getText().toString().trim();
                        // Blank or spaces-only input is refused with a toast, and nothing is
                        // stored.
                        if (code.equals("")) {
                            Utils.setToast(this, "Enter Password");
                        } else {
                            // The code and the on flag live in two separate preference files,
                            // "Pass" and "PassA"; both are written with commit, so they are on
                            // disk before the toast shows.
                            getSharedPreferences("Pass", Context.MODE_PRIVATE).edit().putString("Code", code).commit();
                            getSharedPreferences("PassA", Context.MODE_PRIVATE).edit().putBoolean("A", true).commit();
                            Utils.setToast(this, getString(R.string.Saved_Successfully));
                        }
                    })
                    .setNegativeButton(getString(R.string.Cancel), null)
                    .show();
            // Returning true marks the item as handled, so it is not passed on to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
