package com.quarelia.standardviews;

/**
 * A label layout of a {@link StandardViewPanel2} that places its labels in balanced columns (see
 * {@link SlotBalancer#balance(double[])}); {@link TableLayout} is one.
 */
public abstract class LayoutSolver extends SlotBalancer implements LabelRenderer
{
	/** The space left between two columns of labels. */
	protected int columnGap;

	protected LayoutSolver ( StandardViewPanel2 owner )
	{
		super( owner );
	}
}
