package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.standardviews.common.AbstractStyledView;

import java.awt.Color;

/**
 * The colours of a data set panel, from the appearance of its table: the panel is painted again when they change.
 */
class DataSetStyle extends AbstractStyledView {

	final DataSetPanel panel;

	DataSetStyle(DataSetPanel panel) {
		this.panel = panel;
	}

	/** The accent colour of the panel's tiles (StandardTileRenderer): the panel's colour, none where it has none. */
	final AccentColour count = new AccentColour();

	@Override
	protected void update(ChangeEvent2 event) {
		panel.repaint();
	}

	/** The panel's colour ({@link DataSetPanel#getColor()}), read each time the tiles are drawn. */
	final class AccentColour {

		Color getValue() {
			return panel.getColor();
		}
	}
}
