package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.OptionsPanel;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;

/**
 * The colour page of {@link ArrayCacheView} ({@link ArrayCacheView#createColorPrefs()}); its breakdown splits list
 * ({@link BreakdownSplitsAdapter}) belongs to it.
 */
public class ToggleListener extends OptionsPanel {

	final StandardViewSettings owner;

	public ToggleListener(final StandardViewSettings owner) {
		this.owner = owner;
	}
}
