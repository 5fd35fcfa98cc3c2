/*
 * Creates minor-window panels by chart key: a new PivotView for the pivot key, a context from the
 * content provider for the content key, and null for anything else. configure applies
 * ViewConstants.DEFAULT to the pivot window's component, using the session model's primary table,
 * and leaves windows of other keys as they are.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ChartKind;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewConstants;

class WindowPanelFactory extends ViewFactory2 {
	final PivotTableType owner;
	final ViewBase2 contentProvider;

	WindowPanelFactory(PivotTableType owner, ViewBase2 contentProvider) {
		this.owner = owner;
		this.contentProvider = contentProvider;
	}

	@Override
	public SessionView createPanel(String key, int s) {
		if (key.equals(ChartKind.PIVOT.getKey()))
			return new PivotView();
		if (key.equals(ChartKind.CONTENT.getKey()))
			return contentProvider.createContext();
		return null;
	}

	@Override
	protected void configure(String key, MinorWindow window) {
		if (key.equals(ChartKind.PIVOT.getKey()))
			ViewConstants.DEFAULT.apply(window.getSession().getModel().getPrimaryTable(), window.getComponent(), null);
	}

}
