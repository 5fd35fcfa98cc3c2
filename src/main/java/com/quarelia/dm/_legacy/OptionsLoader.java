package com.quarelia.dm._legacy;

import com.quarelia.ChangeType;
import com.quarelia.DataTable2;

/**
 * The HTML export options that each document keeps ({@link #DEFAULT}, read by {@link HtmlReportExporter#exportReport}).
 */
public class OptionsLoader {

	/** The HTML export options of a document. */
	public static final OptionsLoader DEFAULT = new OptionsLoader("html_export_options");

	private final ChangeType.BeanStore<HtmlExportOptions> store;

	private OptionsLoader(String name) {
		this.store = new ChangeType.BeanStore<HtmlExportOptions>(name);
	}

	/** The options that the document keeps, else the given fresh ones. */
	public HtmlExportOptions load(DataTable2 document, HtmlExportOptions fresh) {
		return store.get(document, fresh);
	}
}
