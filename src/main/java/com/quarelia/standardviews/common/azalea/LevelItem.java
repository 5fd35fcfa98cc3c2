package com.quarelia.standardviews.common.azalea;

/**
 * A bar of the layout chain that stands for one breakdown level of the chart.
 */
public abstract class LevelItem extends ChartBar {

	/** The breakdown level that this bar lays out (the same as {@link #index}). */
	public final int levelIndex;

	protected LevelItem(ItemChain chain, int levelIndex, int barIndex) {
		super(chain, levelIndex, barIndex);
		this.levelIndex = levelIndex;
	}
}
