/*
 * Finishes the hosting activity from a dialog button; the dialog and button arguments are ignored,
 * so whichever button it is bound to closes the screen.
 */
package app.wallpaper.action;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of the running-wallpaper dialog: closes the screen.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CancelListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
