package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Property;
import com.quarelia.pub.SessionView;

import javax.swing.JPanel;

/**
 * The panel of a view's link columns, whose check boxes show a column as a link or as a button
 * ({@link CheckBoxListener2}): the view whose link styles it sets ({@link ViewLinkStyles}) and the table that hears
 * of each change.
 */
@SuppressWarnings("serial")
class ViewLinkPanel extends JPanel {

	final SessionView controller;

	private final DataTable2 host;

	ViewLinkPanel(final SessionView controller, final DataTable2 host) {
		this.controller = controller;
		this.host = host;
	}

	DataTable2 getHost() {
		return host;
	}

	/** The setting that the panel edits: the view's link styles. */
	Property<?> getValue() {
		return ViewLinkStyles.viewStyles;
	}
}
