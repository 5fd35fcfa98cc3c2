/*
 * Colour settings panel for a view type whose addExtraItems hook adds nothing, leaving only the
 * items the base class contributes.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.ColorSettings;
import com.quarelia.standardviews.common.azalea.ConfigBase;
import com.quarelia.standardviews.common.azalea.ViewType2;

import java.util.ArrayList;

public class NoOpSelectionList
		extends
			ColorSettings<ConfigBase> {
	public NoOpSelectionList(ViewType2 viewType, AzaleaPane controls) {
		super(viewType, controls);
	}

	@Override
	protected void addExtraItems(ArrayList items) {
	}


}
