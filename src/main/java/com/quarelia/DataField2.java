package com.quarelia;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComponent;

/**
 * The tile of one field in a {@link FieldListModel}: a field of two values (on and off), shown with the tile's
 * tri-state box. Checked selects the rows holding the on value, unchecked the rows holding the off value, and no
 * state selects nothing.
 */
public class DataField2 extends AbstractPanelItem {

	/** The name of the field this tile shows. */
	public final String fieldName;

	/** The component of the tile that the list shows or hides. */
	public final JComponent component;

	private final int fieldIndex;

	private boolean valuesRead = false;
	private String onValue;
	private String offValue;

	/** The state of the box when the changes were last committed. */
	private Boolean committedState;

	public DataField2(final DataTable2 context, final int fieldIndex, final String fieldName, final ListPanel2 view) {
		super(context, fieldName, view);

		this.fieldName = fieldName;
		this.fieldIndex = fieldIndex;
		this.component = this.box;
		this.committedState = this.box.getState();
	}

	/** The column of the field in the table. */
	public int getRowIndex() {
		return this.fieldIndex;
	}

	/** The value that a checked box selects: the larger of the field's two values (true, yes, Y, 1). */
	public String getOnValue() {
		this.readValues();
		return this.onValue;
	}

	/** The value that an unchecked box selects: the smaller of the field's two values; null where it has one only. */
	public String getOffValue() {
		this.readValues();
		return this.offValue;
	}

	private void readValues() {
		if (this.valuesRead) {
			return;
		}
		final TreeSet<String> values = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		if (this.fieldIndex >= 0) {
			final int rows = this.context.getRowCount();
			for (int row = 0; row < rows; row++) {
				final String value = this.context.getString(this.fieldIndex, row);
				if (value != null) {
					values.add(value);
				}
			}
		}
		final Iterator<String> iter = values.iterator();
		if (values.size() == 1) {
			this.onValue = iter.next();
		} else if (values.size() > 1) {
			this.offValue = iter.next();
			this.onValue = values.last();
		}
		this.valuesRead = true;
	}

	/** The frozen field's tile keeps its state. */
	@Override
	public boolean isSelectable2() {
		return SettingsHelper.isFrozen(FieldFactory2.create(ControlType.FIELD, this.fieldName), this.view.prefs);
	}

	@Override
	public SelectionTreeNode getIncludedResult() {
		return this.selectionOf(this.getOnValue());
	}

	@Override
	public SelectionTreeNode getExcludedResult() {
		return this.selectionOf(this.getOffValue());
	}

	/** The rows that the box's state selects: null where the box has no state. */
	public AbstractCachedBitSet getSelection() {
		final Boolean state = this.box.getState();
		if (state == null) {
			return null;
		}
		return this.selectionOf(state.booleanValue() ? this.getOnValue() : this.getOffValue());
	}

	/** The rows of the table whose field holds the value; the rows where it is missing for a null value. */
	private AbstractCachedBitSet selectionOf(final String value) {
		if (value == null) {
			return new RowSetSelection(this.context, this.fieldIndex);
		}
		return new BreakdownIdentifier(this.context, this.fieldIndex, Collections.singletonList(value));
	}

	/** Keeps the box's state as the one to return to. */
	public void commitChange() {
		this.committedState = this.box.getState();
	}

	/** Sets the box back to the state of the last commit. */
	public void clearChange() {
		this.box.setState(this.committedState, false);
	}
}
