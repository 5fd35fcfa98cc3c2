package com.quarelia.standardviews;

/**
 * The edits of a chart view that wait to be taken: the text typed in the view's text entry, which
 * becomes the view's label when it is committed.
 */
public class EditController {
	private final ViewContext2 view;

	public EditController(final ViewContext2 view) {
		this.view = view;
	}

	/** The component the edits are typed in: the view's text entry. */
	public javax.swing.JComponent getPanel() {
		return view.textField;
	}

	/** Lets the user type in the view's text entry, or stops it. */
	public void setEnabled(final boolean enabled) {
		view.textField.setEnabled(enabled);
	}

	/** Takes the text typed in the view as its label; returns whether there was any to take. */
	public boolean commitEdits() {
		String text = view.textField.getText();
		if (text == null || text.equals(view.labelText == null ? "" : view.labelText)) {
			return false;
		}
		view.submit(text);
		return true;
	}
}
