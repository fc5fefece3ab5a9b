/*
 * Receives a started activity's result when its request code matches.
 */
package pro.xworld.app.ui;

import android.content.Intent;

public interface IStartActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
