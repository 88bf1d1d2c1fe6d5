// Stand-in for the support FragmentManager (android.support.v4.b.w) over the framework android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

import java.util.List;

public class w {

	final FragmentManager manager;

	w(FragmentManager manager) {
		this.manager = manager;
	}

	/** getFragments: the added fragments in the order they were added */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<r> c() {
		return (List) manager.getFragments();
	}
}
