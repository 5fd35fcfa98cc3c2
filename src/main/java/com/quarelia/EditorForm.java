package com.quarelia;

/**
 * The form of one row of a list of rows (dm ColumnFilterEditor): its controls are laid out on a grid of the row's
 * scale, column count and row count ({@link #configureGrid}), and each change of it is handed to its owner.
 */
@SuppressWarnings("serial")
public class EditorForm extends BasePanel {

	private final Callback4 owner;

	public EditorForm(Callback4 owner) {
		super(owner);
		this.owner = owner;
	}

	/** The scale and the gaps the form's grid is laid out with (as {@link #setLayout(float, int, int)}). */
	public void configureGrid(float scale, int columns, int rows) {
		setLayout(scale, columns, rows);
	}

	@Override
	protected void fireChanged() {
		super.fireChanged();
		if (owner != null) {
			owner.accept(new EditValue());
		}
	}
}
