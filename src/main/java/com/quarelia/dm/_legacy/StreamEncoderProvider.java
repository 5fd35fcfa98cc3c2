package com.quarelia.dm._legacy;

import com.quarelia.SpecContext;
import com.quarelia.SpecFactory;
import com.quarelia.SpecPanel;
import com.quarelia.TabularSpecContext;

class StreamEncoderProvider extends SpecFactory<SpecContext, SpecPanel> {
	
	final ExportFormat owner;
	
	StreamEncoderProvider(final ExportFormat owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public SpecPanel[] createSpecs(final SpecContext context, final boolean server) {
		final WorksheetPanel sheetSpec = new WorksheetPanel((TabularSpecContext) context, server);
		final TableDataPanel widthSpec = new TableDataPanel((TabularSpecContext) context, server);
		return new SpecPanel[] { sheetSpec, widthSpec };
	}
}
