package com.quarelia;

/**
 * Hears when the user accepts the choice of a selection dialog.
 */
public interface SelectionDialogListener {

	void accept(SelectionDialog dialog);
}
