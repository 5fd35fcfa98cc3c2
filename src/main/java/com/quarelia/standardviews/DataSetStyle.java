package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.standardviews.common.AbstractStyledView;

/**
 * The colours of a data set panel, from the appearance of its table: the panel is painted again when they change.
 */
class DataSetStyle extends AbstractStyledView {

	final DataSetPanel panel;

	DataSetStyle(DataSetPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void update(ChangeEvent2 event) {
		panel.repaint();
	}
}
