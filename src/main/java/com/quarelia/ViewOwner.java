package com.quarelia;

/**
 * The owner of a panel's secondary view (BasePanel.getSecondaryView()): the value owner whose table holds the
 * values of the panel's views.
 */
public class ViewOwner extends ValueOwner implements Callback4 {

	private static final long serialVersionUID = 1L;

	public ViewOwner(DataTable2 table) {
		super(table);
	}

	/** An editor of the owner's values (its range settings, RangeSettingsEditor) was edited: the panel shows them anew. */
	@Override
	public void accept(EditValue inputValue) {
		revalidate();
		repaint();
	}
}
