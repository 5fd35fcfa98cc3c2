package com.quarelia;

/**
 * A view as its appearance settings take it: the table that holds the appearance it shows, and on whose bus its
 * changes go.
 */
public class StyledView implements PanelSource {

	private final DataTable2 table;

	public StyledView(DataTable2 table) {
		this.table = table;
	}

	/** The table whose appearance the view shows. */
	public DataTable2 getAppearance() {
		return table;
	}

	public EventSink getEventBus() {
		return table.getEventBus();
	}

	@Override
	public PanelDescriptor getPrimaryView() {
		return table.getPrimaryView();
	}

	@Override
	public ValueOwner getSecondaryView() {
		return table.getSecondaryView();
	}
}
