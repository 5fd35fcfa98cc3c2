package com.quarelia.dm._legacy;

import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.TemplateEditorPanel;
import com.quarelia.pub.EditorFactory;

/**
 * The editor of the PowerPoint export's settings ({@link PptPublishSettings}), which their kind ({@link PptPublishKind}) makes: it edits the template and the
 * tab screenshots of the settings; the export's own options are kept as the shown settings hold them.
 */
public class PptPublishEngine extends TemplateEditorPanel<PptPublishKind, PptPublishSettings, PptPublishEngine> {

	/** The settings shown last, whose own options go into the settings the panel makes. */
	private PptPublishSettings shown;

	public PptPublishEngine(final Owner2 parent, final EditorFactory viewerFactory, final SortedValueSource self, final boolean canModify) {
		super(parent, viewerFactory, self, canModify);
	}

	@Override
	public PptPublishKind getDataModel() {
		return PptPublishKind.PPT;
	}

	@Override
	protected boolean supportsScreenshots() {
		return true;
	}

	@Override
	protected void applyValue(final PptPublishSettings data) {
		super.applyValue(data);
		this.shown = data;
	}

	@Override
	protected PptPublishSettings createTemplate() {
		return this.shown == null ? new PptPublishSettings() : new PptPublishSettings(this.shown, null);
	}
}
