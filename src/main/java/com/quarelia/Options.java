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

	/** Adds the setting to the registry of options ({@link ViewKeys#register}) and returns it. */
	public static <P extends Property<?>> P register(P option) {
		return ViewKeys.register(option);
	}
}
