package app.wallpaper.action;

import android.view.View;

import com.evtetec.infinity.MainActivity;

/**
 * An arrow of the settings screen: a click steps one of the activity's indices by one and shows
 * the result.
 */
abstract class IndexStepListener implements View.OnClickListener {
    final MainActivity activity;

    IndexStepListener(final MainActivity activity) {
        this.activity = activity;
    }

    abstract void step();

    @Override
    public final void onClick(final View view) {
        step();
        activity.updateViews();
    }
}
