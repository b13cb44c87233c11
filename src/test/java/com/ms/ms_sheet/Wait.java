/*
 * Gives asynchronous work, such as answers delivered on the main looper, up to 500 rounds of idle,
 * check and a 20 ms sleep (about ten seconds), and reports whether the condition held.
 */
package com.ms.ms_sheet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds: Volley answers the stand-ins on it. */
public class Wait {
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
