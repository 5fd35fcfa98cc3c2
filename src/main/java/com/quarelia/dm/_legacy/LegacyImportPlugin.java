package com.quarelia.dm._legacy;

import com.quarelia.ChooserHolder;
import com.quarelia.Plugin;

/**
 * A part of the legacy module ({@link DfaModule}): the import plug-in, started, bound and stopped with the module.
 * At the module's start it hands the picture chooser its reader of document pages ({@link ImageFileChooser}, through
 * {@link ChooserHolder#provider}).
 */
public class LegacyImportPlugin extends Plugin {

	@Override
	public void registerServices() throws Exception {
		super.registerServices();
		ChooserHolder.provider = new ImageFileChooser();
	}
}
