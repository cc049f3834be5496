/*
 * Right mode arrow: raises the activity's mode index by one, after which IndexStepListener
 * refreshes the views.
 */
package app.wallpaper.action;

import com.evtetec.infinity.MainActivity;

public final class ModeIncrementListener extends IndexStepListener {
    public ModeIncrementListener(final MainActivity activity) {
        super(activity);
    }

    @Override
    void step() {
        activity.setModeIndex(activity.getModeIndex() + 1);
    }
}
