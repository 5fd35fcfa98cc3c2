package com.quarelia.bean;

@SuppressWarnings("serial")
public class DefaultPasswordPanel extends PasswordPanel {

	/**
	 * Creates a non-required password panel with the default encoder
	 */
	public DefaultPasswordPanel() {
		this(false);
	}
	
	public DefaultPasswordPanel(boolean required) {
		super(required, createEncoder());
	}

	public static Transformer2 createEncoder() {
		return new TextFormatter();
	}

}
