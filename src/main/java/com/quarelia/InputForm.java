package com.quarelia;

/**
 * A form of labelled fields that its owner fills row by row and then places itself (util.CredentialDialog): a
 * {@link FormPanel} whose fields are added with {@link #addField(Object, java.awt.Component)}.
 */
public class InputForm extends FormPanel {

	/** The fields that follow start at the first column of a new row. */
	public void nextRow() {
		x = 0;
	}

	/** All the fields were added: the rows are laid out. */
	public void finish() {
		finishContent();
	}
}
