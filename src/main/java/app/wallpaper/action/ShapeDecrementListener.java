/*
 * Left shape arrow: lowers the activity's shape colour index by one, after which IndexStepListener
 * refreshes the views.
 */
package app.wallpaper.action;

import com.evtetec.infinity.MainActivity;

public final class ShapeDecrementListener extends IndexStepListener {
    public ShapeDecrementListener(final MainActivity activity) {
        super(activity);
    }

    @Override
    void step() {
        activity.setShapeColorIndex(activity.getShapeColorIndex() - 1);
    }
}
