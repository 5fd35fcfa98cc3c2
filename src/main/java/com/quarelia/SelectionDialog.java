package com.quarelia;

import javax.swing.JDialog;

/**
 * A dialog in which the user selects items; a {@link SelectionDialogListener} hears when the choice is accepted.
 */
public class SelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
}
