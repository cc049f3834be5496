/*
 * Right shape arrow: raises the activity's shape colour index by one, after which
 * IndexStepListener refreshes the views.
 */
package app.wallpaper.action;

import com.evtetec.infinity.MainActivity;

public final class ShapeIncrementListener extends IndexStepListener {
    public ShapeIncrementListener(final MainActivity activity) {
        super(activity);
    }

    @Override
    void step() {
        activity.setShapeColorIndex(activity.getShapeColorIndex() + 1);
    }
}
