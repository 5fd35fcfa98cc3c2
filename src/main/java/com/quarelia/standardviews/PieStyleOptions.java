package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.StyleOptionsPanel;

/**
 * The style options of a pie chart ({@link PieChartType#createKeyHandler}); a pie has the standard style controls.
 */
public class PieStyleOptions extends StyleOptionsPanel {

	public PieStyleOptions(final ControlBase controls) {
		super(controls);
	}
}
