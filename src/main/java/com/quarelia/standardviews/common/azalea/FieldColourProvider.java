package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnLabel;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.Key2;

public final class FieldColourProvider extends ColumnLabel {

	private final SharedView settings;

	public FieldColourProvider(AzaleaPane pane, SharedView settings) {
		this(pane.getDataTable(), pane.getFilter(), settings);
	}

	public FieldColourProvider(DataTable2 table, Key2 filter, SharedView settings) {
		super(table, table.getColumns(), filter, true);
		this.settings = settings;
	}

	@Override protected String getColourLabel() {
		ColourByOptions fields = this.settings.getColourBy();
		int field = (fields.field == null) ? -1 : fields.field.indexOfField(this.table);
		String suggestedLabel = (field<0) ? null : this.table.getName(field);
		return formatLabel(fields.colourBySeq, suggestedLabel, this.table);
	}

	/**
	 * The index in {@code table} of the field whose values are the series (the colour-by field of the settings), or
	 * -1 where colouring is by no field: a view's series count in the FIELD mode (see SeriesHolder).
	 */
	public int countSeries(DataTable2 table) {
		ColourByOptions fields = this.settings.getColourBy();
		return (fields.field == null) ? -1 : fields.field.indexOfField(table);
	}

	@Override protected boolean accepts(ChangeEvent2 event) {
        return event.isFor(ViewConstants.CHANGE_DISPLAY);
	}

	public ColourByOptions buildFieldSettings() {
		int field = findColumn(this.table, this.filter);
		if (field < 0) {
			return new ColourByOptions(ColourByType.FIXED);
		}
		ColourByOptions colourBy = new ColourByOptions(ColourByType.FIELD);
		colourBy.colourBySeq = getColourSequence();
		colourBy.field = new FieldRef();
		colourBy.field.fieldName = this.table.getName(field);
		return colourBy;
	}

}
