// Stand-in for the design FloatingActionButton (android.support.design.widget.FloatingActionButton): an ImageButton with show/hide.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends android.widget.ImageButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Visibility switches at once here, while the library animates it.
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public static class Behavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
		public Behavior() {
		}
	}
}
