package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ItemChain;
import com.quarelia.standardviews.common.azalea.LevelItem;

/**
 * The bar of a level that is drawn as a flexible line bar.
 */
class LineBarItem extends LevelItem {

	LineBarItem(ItemChain chain, int levelIndex, int barIndex) {
		super(chain, levelIndex, barIndex);
	}
}
