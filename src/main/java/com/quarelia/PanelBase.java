package com.quarelia;

/**
 * The settings panels' name for {@link BasePanel}: a form built by buildUi whose owner is told of its changes.
 */
public class PanelBase extends BasePanel {

	public PanelBase() {
		super();
	}

	public PanelBase(Object owner) {
		super(owner);
	}

	/** Builds the panel's controls ({@link #buildControls()}). */
	@Override
	protected void buildUi() throws Exception {
		buildControls();
	}

	/** Creates the components of the panel; the settings panels override it. */
	protected void buildControls() throws UiBuildException {
	}

	/** Adds a row of the form: the field under its label. */
	public javax.swing.JPanel addField(String label, java.awt.Component field) {
		return addRow(label, field);
	}

	/** The selection of the panel changed: its buttons follow it and its owner is told. */
	public void onSelectionChanged() {
		updateButtons();
		fireChanged();
	}

	/** Enables the panel's buttons as its selection allows; the panels that have buttons set them. */
	protected void updateButtons() {
	}
}
