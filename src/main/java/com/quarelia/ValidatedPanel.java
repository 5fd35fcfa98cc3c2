package com.quarelia;

import javax.swing.JPanel;

/**
 * A panel whose fields' text its {@link #validator} checks (ValidatorHandlerField asks it for a handler at each check).
 */
public class ValidatedPanel extends JPanel {

	/** Makes the handlers that check the text of the panel's fields. */
	public interface Validator {

		FieldHandler createHandler();
	}

	/** The validator of the panel's fields; it may be replaced, the fields ask for it at each check. */
	public Validator validator;

	public ValidatedPanel(final Validator validator) {
		this.validator = validator;
	}
}
