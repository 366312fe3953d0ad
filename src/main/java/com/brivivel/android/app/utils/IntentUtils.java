/*
 * Starts other apps by intent, and turns the case where no app can take the intent into a long
 * toast instead of a crash. Sharing goes through the system chooser; browsing uses a view intent
 * on the parsed address.
 */
package com.brivivel.android.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brivivel.android.app.R;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static void openBrowser(Context context, String url) {
        safeStartActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                R.string.cant_find_browser);
    }

    public static void shareWith(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick an app each time, and its title is the share string.
        safeStartActivity(context, Intent.createChooser(intent, context.getString(R.string.share)),
                R.string.cant_find_app_to_share);
    }

    /**
     * Starts the intent, or tells the user that no app takes it.
     */
    public static void safeStartActivity(Context context, Intent intent, int noAppMessage) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, noAppMessage, Toast.LENGTH_LONG).show();
        }
    }
}
