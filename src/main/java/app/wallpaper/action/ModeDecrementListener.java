/*
 * Left mode arrow: lowers the activity's mode index by one, after which IndexStepListener
 * refreshes the views.
 */
package app.wallpaper.action;

import com.evtetec.infinity.MainActivity;

public final class ModeDecrementListener extends IndexStepListener {
    public ModeDecrementListener(final MainActivity activity) {
        super(activity);
    }

    @Override
    void step() {
        activity.setModeIndex(activity.getModeIndex() - 1);
    }
}
