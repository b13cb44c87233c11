/*
 * Starts the app's launcher activity under Robolectric and waits until the w_num text view has
 * content. It then prints the screen by walking the decor view tree depth-first, one line per
 * visible field or non-empty text.
 */
package com.ms.ms_sheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): under Robolectric, the app's host here, with the stand-ins up (Surefire's
 * listener), it resolves the launcher activity from the manifest, starts it and prints the texts
 * of its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry for this package; if there is
        // none it is null and getComponent throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through its lifecycle to resumed and visible before the views
        // are read.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        TextView whatsapp = activity.findViewById(R.id.w_num);
        // Printing before this condition holds would show the screen without the w_num text.
        Wait.until(() -> whatsapp.length() > 0);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, because the recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is checked before TextView because it is a subclass; fields print their hint,
        // not their content.
        if (view instanceof EditText) {
            System.out.println("[field] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Clickable texts are tagged as buttons; empty texts print nothing.
            System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children print in index order, so output follows layout order, parents before
            // children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
