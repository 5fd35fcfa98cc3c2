package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ViewType2;

/**
 * The settings of a pie chart ({@link PieChartType#createInteraction}); a pie keeps the standard colour and font panels.
 */
public class PieSettings extends StandardViewSettings {

	public PieSettings(final ViewType2 viewType, final ColorSettings colours) {
		super(viewType, colours);
	}
}
