package com.quarelia;

/**
 * The localisation of a project as the server makes it from the locale of a request: see {@link LocalisationModel}.
 */
public class LocalisationSettings extends LocalisationModel {

	public LocalisationSettings() {
		super();
	}
}
