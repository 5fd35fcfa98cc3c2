package com.quarelia.dm._legacy;

import com.quarelia.Constants;

/**
 * The binding of the web report's export options that {@link WebReportPublishSettings} edits to its editor's owner,
 * as {@link FileFilterType#pptFilter} binds the PowerPoint publish options.
 */
public class WebReportFilterType {

	public static final WebReportFilterType webFilter = new WebReportFilterType();

	private WebReportFilterType() {
	}

	/** Keeps the options for the owner of their editor, in the registry of options (as the other publish settings do). */
	public void bind(Object owner, HtmlExportOptions options) {
		Constants.registry.register(owner, options);
	}
}
