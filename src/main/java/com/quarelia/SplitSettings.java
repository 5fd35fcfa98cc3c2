package com.quarelia;

/**
 * Where the divider of an {@link OutsideSplitPane} stands: the place the user dragged it to, or else the place
 * that its spec gives (a proportion of the pane, or a fixed width in pixels).
 */
final class SplitSettings
{
	/** How the divider is placed while the user has not moved it. */
	static final class Spec
	{
		/** The divider's place as a proportion of the pane; -1 where the spec gives a fixed width instead. */
		double proportion = -1;

		/** The divider's place in pixels; -1 where the spec gives a proportion instead. */
		int fixedWidth = -1;

		Spec(double proportion, int fixedWidth)
		{
			this.proportion = proportion;
			this.fixedWidth = fixedWidth;
		}
	}

	/** Set once the user has moved the divider: from then on it stays at manualLocation. */
	boolean manual;

	/** The place the user moved the divider to, as a proportion of the pane. */
	double manualLocation;

	/** The placement while the divider has not been moved; null places it in the middle. */
	Spec spec;

	/** The view whose panes are split; a divider move is kept only while there is one. */
	Object source;

	SplitSettings(Object source, Spec spec)
	{
		this.source = source;
		this.spec = spec;
	}
}
