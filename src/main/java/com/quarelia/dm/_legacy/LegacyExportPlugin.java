package com.quarelia.dm._legacy;

import com.quarelia.FileDataModel;
import com.quarelia.Plugin;
import com.quarelia.ViewActionRegistry;

/**
 * A part of the legacy module ({@link DfaModule}): the export plug-in, started, bound and stopped with the module.
 * At the module's start it registers the output kinds that the program offers ({@link ViewActionRegistry}: the file
 * menu's list, the tree's source menu and the publish blocks' lookup by name read them there).
 */
public class LegacyExportPlugin extends Plugin {

	@Override
	public void registerServices() throws Exception {
		super.registerServices();
		ViewActionRegistry.register(FileDataModel.INSTANCE);
		ViewActionRegistry.register(OutputKind.EMAIL);
		ViewActionRegistry.register(ModelKind.TABLE_OUTPUT);
		ViewActionRegistry.register(Strings.INSTANCE);
		ViewActionRegistry.register(ProductType2.INSTANCE);
		ViewActionRegistry.register(PptPublishKind.PPT);
		ViewActionRegistry.register(WebReportKind.WEB);
	}
}
