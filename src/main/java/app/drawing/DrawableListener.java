/*
 * Four callbacks for a Drawable being shown, hidden, reset, or given a new int level.
 */
package app.drawing;

import android.graphics.drawable.Drawable;

public interface DrawableListener {
	
	void onDrawableShown(Drawable d);
	void onDrawableHidden(Drawable d);
	void onDrawableReset(Drawable d);
	void onDrawableLevelChanged(Drawable d, int level);
}
