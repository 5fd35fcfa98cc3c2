package com.quarelia;

import com.quarelia.pub.ChartKind;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.standardviews.common.azalea.ViewBase2;

/** The view factories of the view types that add no windows of their own. */
public final class ViewFactories {

	private ViewFactories() {
	}

	/** A factory that gives the view's own content window, and nothing else. */
	public static ViewFactory2 wrap(final ViewBase2 view) {
		return new ViewFactory2() {
			@Override
			public SessionView createPanel(String key, int controller) {
				if (key.equals(ChartKind.CONTENT.getKey()))
					return view.createContext();
				return null;
			}
		};
	}
}
