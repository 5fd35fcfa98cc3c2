package com.quarelia.dm._legacy;

import com.quarelia.SpecContext;
import com.quarelia.SpecFactory;
import com.quarelia.SpecPanel;
import com.quarelia.ImportDialog;
import com.quarelia.datamodel.ExportFormat;

/**
 * Builds two import spec panels per call on the same context, which must be an ImportDialog. The
 * returned array always holds a WorksheetPanel first and a TableDataPanel second.
 */
class StreamEncoderProvider extends SpecFactory<SpecContext, SpecPanel> {
	
	final ExportFormat owner;
	
	StreamEncoderProvider(final ExportFormat owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public SpecPanel[] createSpecs(final SpecContext context, final boolean server) {
		final WorksheetPanel sheetSpec = new WorksheetPanel((ImportDialog) context, server);
		final TableDataPanel widthSpec = new TableDataPanel((ImportDialog) context, server);
		return new SpecPanel[] { sheetSpec, widthSpec };
	}
}
