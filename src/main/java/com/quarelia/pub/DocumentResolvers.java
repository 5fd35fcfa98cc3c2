package com.quarelia.pub;

import java.awt.Component;

import com.quarelia.DocumentSettings;
import com.quarelia.ReportException;

/**
 * Completes the settings of a document before it is opened (DocumentSettings.resolve).
 */
public final class DocumentResolvers {

	private DocumentResolvers() {
	}

	/**
	 * The settings to open. Settings that pass their own check lack nothing and are opened as they are; where they
	 * lack something, the check's exception names it for the user (shown over the parent by the caller).
	 */
	public static DocumentSettings resolve(DocumentSettings settings, Component parent) throws ReportException {
		settings.validate();
		return settings;
	}
}
