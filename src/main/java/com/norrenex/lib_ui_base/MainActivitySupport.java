package com.norrenex.lib_ui_base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Static helpers only; the constructor is private so the class is never instantiated.
 */
public final class MainActivitySupport {
    private MainActivitySupport() {
    }

    /** Opens the given settings activity. */
    public static void onSettingsButton(Activity activity, Class<?> settingsActivity) {
        // The activity is the Intent's context, so the start needs no new-task flag.
        activity.startActivity(new Intent(activity, settingsActivity));
    }

    /** Shows a message; the caller is on the main thread. */
    public static void showToastMessage(Context context, int stringResId) {
        // Toast needs a thread with a Looper, which is why the caller must be on the main thread.
        Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
    }
}
