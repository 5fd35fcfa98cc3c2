package com.quarelia;

public class Options {

	/** The target that stands for all fields of a view (ViewDialog); no field has this name. */
	public static final Options ALL = new Options("*");

	private final String value;

	private Options(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
