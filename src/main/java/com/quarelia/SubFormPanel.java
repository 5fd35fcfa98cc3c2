package com.quarelia;

/**
 * A form shown as one row of another form: its rows show and hide together, it keeps to the layout of the form that
 * holds it, and its changes reach that form through setListener.
 */
public class SubFormPanel extends FormPanel {

	private static final long serialVersionUID = 1L;

	public SubFormPanel(FormPanel parent) {
		super(parent);
		copySettingsFrom(parent);
	}
}
