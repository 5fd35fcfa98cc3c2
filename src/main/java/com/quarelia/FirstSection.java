package com.quarelia;

import com.quarelia.entity.GlobalSettings;

/**
 * A part of the {@link LookupSettings} variant's service setup, made for its database and the global settings.
 */
public class FirstSection {

	final Database database;

	final GlobalSettings settings;

	public FirstSection(Database database, GlobalSettings settings) {
		this.database = database;
		this.settings = settings;
	}
}
