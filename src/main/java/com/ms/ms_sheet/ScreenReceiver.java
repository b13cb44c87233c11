/*
 * Listens for unlock and screen on/off broadcasts. On unlock it opens LockScreenActivity, but only
 * when the "PassA" preferences enable locking and the "Pass" preferences hold a code. Screen off
 * and on update the static wasScreenOn flag, which any other code can read.
 */
package com.ms.ms_sheet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Starts as true and only changes on ACTION_SCREEN_OFF or ACTION_SCREEN_ON.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The unlock check runs separately from the on/off chain below, which ACTION_USER_PRESENT
        // matches in neither branch, so wasScreenOn is left unchanged.
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Log.e("wow", "unlocked");
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);

                SharedPreferences mPrefs = context.getSharedPreferences("PassA", Context.MODE_PRIVATE);
                boolean is = mPrefs.getBoolean("A", false);

                SharedPreferences mPrefs_pass = context.getSharedPreferences("Pass", Context.MODE_PRIVATE);
                String c = mPrefs_pass.getString("Code", "Nil");

                // Show the lock screen only when locking is enabled and a code is set
                if (is) {
                    // "Nil" is the default used when no code has been saved, so the lock screen
                    // opens only when A is true and a code exists.
                    if (!c.equals("Nil")) {
                        context.startActivity(new Intent(context, LockScreenActivity.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any other action reaching this receiver only leaves the flag as it was.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.e("wow", "OFF");
            wasScreenOn = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.e("wow", "ON");
            wasScreenOn = true;
        }
    }

}
