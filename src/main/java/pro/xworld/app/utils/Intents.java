/*
 * Starts activities without throwing when no app can handle the intent.
 */
package pro.xworld.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class Intents {

    /** Starts the intent; false when no app handles it. */
    public static boolean startActivity(Context context, Intent intent) {
        // Outside an activity Android requires a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler gives false; other exceptions reach the caller.
            return false;
        }
    }
}
