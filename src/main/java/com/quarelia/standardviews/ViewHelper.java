package com.quarelia.standardviews;

import com.quarelia.Key2;
import com.quarelia.pub.SessionView;

/** What the views' listeners share for finding a view's settings. */
final class ViewHelper {

	private ViewHelper() {
	}

	/** The key under which the view's settings are held in its table: its layout key. */
	static Key2 getKey(final SessionView view) {
		return view.getLayoutInfo();
	}
}
