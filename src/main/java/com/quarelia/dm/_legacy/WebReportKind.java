package com.quarelia.dm._legacy;

import com.quarelia.DataQuery;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The kind of the web report export: it makes its settings ({@link WebReportPublishSettings}) and their editor ({@link WebReportPublishEngine}).
 */
public class WebReportKind extends DataQuery<WebReportKind, WebReportPublishSettings, WebReportPublishEngine> {

	/** The web report export. */
	public static final WebReportKind WEB = new WebReportKind("WEB");

	/** Shared flags of the web report export, read by its exporter ({@link HtmlReportExporter}); none unless set. */
	private static String[] flags;

	private final String id;

	private WebReportKind(String id) {
		this.id = id;
	}

	public static void setFlags(String[] flags) {
		WebReportKind.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	@Override
	public String getId() {
		return this.id;
	}

	/** The kind shows no icon of its own. */
	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public WebReportPublishSettings newPublisher(boolean command) {
		return new WebReportPublishSettings();
	}

	@Override
	public WebReportPublishEngine createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new WebReportPublishEngine(owner, editorFactory, valueFormatter, editable);
	}
}
