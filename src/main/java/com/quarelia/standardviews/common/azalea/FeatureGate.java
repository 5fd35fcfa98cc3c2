package com.quarelia.standardviews.common.azalea;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The feature page of the view settings ({@link StandardViewSettings#featureGate}, general group), and the modes
 * of the sort button ({@link SortMenuItem}): 0, the default, cycles descending, ascending, off; any other value
 * toggles between descending and off.
 */
public class FeatureGate extends ViewBase {

	/** The panel of the page's popup that holds its content view (PopupMenuHandler refills it before the popup shows). */
	final JPanel contentPanel = new JPanel(new BorderLayout());

	/** The view that the page's popup shows, refreshed each time the popup opens; none until a view sets it. */
	ViewContext contentView;

	private static int sortToggleMode;

	private static int sortIconMode;

	static int sortToggleMode() {
		return sortToggleMode;
	}

	static int sortIconMode() {
		return sortIconMode;
	}
}
