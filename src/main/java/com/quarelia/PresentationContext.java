package com.quarelia;

/**
 * A breakdown view whose items a value presentation shows ({@link ValuePresentation}, as FlaggedValuePresentation
 * shows the flagged values of its table).
 */
public abstract class PresentationContext extends BreakdownView {

	protected PresentationContext(final PositionInfo source, final Breakdown column, final DataTable2 definition, final int index, final RenderContext context) {
		super(source, column, definition, index, context);
	}

	/** The table of the view: the one whose rows its items select. */
	public DataTable2 getTable() {
		return definition;
	}
}
