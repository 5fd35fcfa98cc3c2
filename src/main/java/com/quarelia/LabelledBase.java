package com.quarelia;

/**
 * An entry with a name and a description whose text describes the running system
 * (the user agent of LabelledAction, the host name of PlatformNameSource).
 */
public class LabelledBase {

	protected final String name;

	protected final String description;

	public LabelledBase(String name, String description) {
		this.name = name;
		this.description = description;
	}

	/** The text of the entry: by default the platform name that {@link #platformName()} gives. */
	protected String getLabel() {
		return platformName();
	}

	/** The name of the platform that the entry describes; by default the entry's description. */
	protected String platformName() {
		return description;
	}
}
