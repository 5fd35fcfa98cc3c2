package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.util.ContextException;

import java.awt.Component;

/**
 * The row editor as the content of a selection dialog: it is attached to the
 * dialog's parent, builds the model from the chosen row and columns when the
 * dialog is confirmed, and stops its background task when the dialog ends.
 */
public class SplitContainer<M extends PivotConfig<N>, N extends LabeledItem3> extends RowEditPanel<M, N> {

	private Component parent;

	private M result;

	public SplitContainer(final Bits<M, N> bits) {
		super(bits);
	}

	/** Sets the component that the checks of the selection report to. */
	public void attachTo(final Component parent) {
		this.parent = parent;
	}

	/**
	 * Checks the chosen row and columns and builds the model from them.
	 * @return the model, or null where the choice is not complete
	 */
	public M getSelectedItem() {
		try {
			result = commit(parent);
		} catch (final ContextException e) {
			result = null;
		}
		return result;
	}

	/** @return the model built when the dialog was confirmed, else null */
	public M getResult() {
		return result;
	}

	/** The header of a view over the model: the panel that loads its document. */
	protected Exporter createHeader(final Bits bits) {
		return new DocumentLoadPanel(bits);
	}

	/** Ends the dialog's work: the task that reads the rows is stopped. */
	public void commit() {
		cancel();
	}
}
