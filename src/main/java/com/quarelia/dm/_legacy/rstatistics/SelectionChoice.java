package com.quarelia.dm._legacy.rstatistics;

import java.util.List;

/**
 * The R scripts chosen from the statistics menu ({@link MenuItemListener}): a selection of scripts, as the plug-in's
 * action makes one ({@link ItemSelection}).
 */
class SelectionChoice extends ItemSelection {

	SelectionChoice(List<DataInputSettings> items) {
		super(items);
	}
}
