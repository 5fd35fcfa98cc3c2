package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ItemChain;
import com.quarelia.standardviews.common.azalea.LevelItem;

/**
 * The bar of a split level: its slots are stacked and sized by the split or cluster spacing.
 */
class StackBarItem extends LevelItem {

	StackBarItem(ItemChain chain, int levelIndex, int barIndex) {
		super(chain, levelIndex, barIndex);
	}
}
