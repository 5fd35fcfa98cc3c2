package com.quarelia.dm._legacy;

import com.quarelia.Plugin;
import com.quarelia.SourceRegistry;

/**
 * The part of {@link DfaPlugin} that offers the screener connection (its settings editor,
 * ConnectionSettingsPanel2) as a source kind.
 */
public class DfaConnectorPlugin extends Plugin {

	@Override
	public void initialize() throws Exception {
		SourceRegistry.register(LegacyTypes.CONNECTION_SETTINGS);
		super.initialize();
	}
}
