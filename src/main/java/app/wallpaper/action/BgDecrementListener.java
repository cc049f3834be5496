/*
 * Left background arrow: lowers the activity's background colour index by one, after which
 * IndexStepListener refreshes the views.
 */
package app.wallpaper.action;

import com.evtetec.infinity.MainActivity;

public final class BgDecrementListener extends IndexStepListener {
    public BgDecrementListener(final MainActivity activity) {
        super(activity);
    }

    @Override
    void step() {
        activity.setBgColorIndex(activity.getBgColorIndex() - 1);
    }
}
