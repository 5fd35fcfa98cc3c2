package com.quarelia.dm._legacy;

import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.TemplateEditorPanel;
import com.quarelia.pub.EditorFactory;

/**
 * The editor of the web report export's settings ({@link WebReportPublishSettings}), which their kind ({@link WebReportKind}) makes: it edits the template and the
 * tab screenshots of the settings; the export's own options are kept as the shown settings hold them.
 */
public class WebReportPublishEngine extends TemplateEditorPanel<WebReportKind, WebReportPublishSettings, WebReportPublishEngine> {

	/** The settings shown last, whose own options go into the settings the panel makes. */
	private WebReportPublishSettings shown;

	public WebReportPublishEngine(final Owner2 parent, final EditorFactory viewerFactory, final SortedValueSource self, final boolean canModify) {
		super(parent, viewerFactory, self, canModify);
	}

	@Override
	public WebReportKind getDataModel() {
		return WebReportKind.WEB;
	}

	@Override
	protected boolean supportsScreenshots() {
		return true;
	}

	@Override
	protected void applyValue(final WebReportPublishSettings data) {
		super.applyValue(data);
		this.shown = data;
	}

	@Override
	protected WebReportPublishSettings createTemplate() {
		return this.shown == null ? new WebReportPublishSettings() : new WebReportPublishSettings(this.shown, null);
	}
}
