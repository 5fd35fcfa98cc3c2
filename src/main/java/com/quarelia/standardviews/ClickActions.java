package com.quarelia.standardviews;

import com.quarelia.DataTable;
import com.quarelia.standardviews.common.azalea.AbstractStandardView;

import java.awt.event.MouseEvent;

/** What a click on a chart's element does where it does not select (a DETAILS or LINK click, SelectionMouseHandler). */
public final class ClickActions {

	public static final ClickActions INSTANCE = new ClickActions();

	private ClickActions() {
	}

	/**
	 * Makes the first row behind the clicked element the data's current row, which the details and the linked views
	 * follow; the target names the link (null for the details).
	 */
	public void perform(final AbstractStandardView view, final DataTable data, final int[] rows, final MouseEvent event, final String target, final boolean keepSelection) {
		if (data != null && rows != null && rows.length > 0) {
			data.setSelectedRow(rows[0], true);
		}
	}
}
