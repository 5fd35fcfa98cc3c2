/*
 * Supplies the spec panels for an export format. Each createSpecs call builds a new single-element
 * array holding one ExportTargetPanel on the given context, which must be an AbstractExportPanel
 * or the cast fails.
 */
package com.quarelia.dm._legacy;

import com.quarelia.datamodel.ExportFormat;
import com.quarelia.AbstractExportPanel;
import com.quarelia.SpecContext;
import com.quarelia.SpecFactory;
import com.quarelia.SpecPanel;

class ArchiveEncoderProvider extends SpecFactory<SpecContext, SpecPanel> {
	
	final ExportFormat owner;
	
	ArchiveEncoderProvider(final ExportFormat owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public SpecPanel[] createSpecs(final SpecContext context, final boolean server) {
		final ExportTargetPanel encoder = new ExportTargetPanel((AbstractExportPanel) context, server);
		return new SpecPanel[] { encoder };
	}
}
