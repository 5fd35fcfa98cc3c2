package com.quarelia;

/**
 * A name with its description; as a login's credentials, the user name and the password.
 */
public class LabeledItem5 {

	private final String name;
	private final String description;

	public LabeledItem5(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
