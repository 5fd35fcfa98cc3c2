package com.quarelia;

/**
 * What the labels of a breakdown's flagged values are written for (FlaggedValue.formatLabel): the mode of the table
 * that is drawn (which flagged rows it shows, as BrushView reads it) and the brushing type of the breakdown, if any.
 */
public class LabelContext {

	/** The mode of the table drawn: its view mode. */
	public final int mode6;

	/** What the breakdown brushes; null where it brushes nothing. */
	public final FilterState brushingType;

	public LabelContext(final int mode6, final FilterState brushingType) {
		this.mode6 = mode6;
		this.brushingType = brushingType;
	}

	/** The label context of a rendering: the view mode of its table and the brushing type of its breakdown. */
	public static LabelContext of(final RenderContext context) {
		final DataTable2 table = context.getTable();
		final Breakdown owner = context.getOwner();
		return new LabelContext(table == null ? 0 : Math.max(0, table.getViewMode()), owner == null ? null : owner._brushingType);
	}
}
