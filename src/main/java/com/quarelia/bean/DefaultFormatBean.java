/*
 * Password panel wired to a StringConverter as its Transformer2.
 */
package com.quarelia.bean;

/**
 * Password panel using the default formatter.
 */
public class DefaultFormatBean extends PasswordPanel {


	public DefaultFormatBean() {
		// The required flag defaults to false.
		this(false);
	}

	
	public DefaultFormatBean(boolean required) {
		super(required, createFormatter());
	}

	
	/**
	 * Each call returns a new StringConverter.
	 */
	public static Transformer2 createFormatter() {
		return new StringConverter();
	}

	
}
