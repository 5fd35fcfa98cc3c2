package com.quarelia;

/**
 * What the user does with a table beyond its data: the row that a view saved to come back to,
 * and the rows that are highlighted (kept once, for the root table, see {@link #getRoot()}).
 */
public class Interaction {

	/** The table of this interaction. */
	public final DataTable2 dataset;

	private HighlightedRows highlighting;

	private int savedRow = -1;

	public Interaction(final DataTable2 dataset) {
		this.dataset = dataset;
	}

	/** The interaction of the root table of this one's table (itself where the table is its own root). */
	public Interaction getRoot() {
		final DataTable2 root = dataset.getRootContext();
		if (root == null || root == dataset) return this;
		return root.getInteraction();
	}

	/** The highlighted rows, kept by the root table's interaction. */
	public synchronized HighlightedRows getHighlighting() {
		final Interaction root = getRoot();
		if (root != this) return root.getHighlighting();
		if (highlighting == null) highlighting = new HighlightedRows(dataset);
		return highlighting;
	}

	/** The row saved to come back to, or -1 where none is saved. */
	public int getSavedRow() {
		return savedRow;
	}

	public void setSavedRow(final int row) {
		this.savedRow = row;
	}

	/** Forgets the saved row. */
	public void resetSavedRows() {
		this.savedRow = -1;
	}
}
