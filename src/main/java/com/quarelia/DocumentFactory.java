package com.quarelia;

import java.awt.Component;

import com.quarelia.util.DialogFactory;
import com.quarelia.queryapi.ProgressMonitor;

/**
 * Opens a document from its saved settings ({@link DocumentSettings#createFactory()}).
 */
public interface DocumentFactory {

	/** Open the document that {@code settings} describe. */
	OpenedReport createDocument(DocumentSettings settings, ProgressMonitor progress, Component parent, DialogFactory dialogFactory) throws Exception;

	/** This factory, as the factory of its documents. */
	DocumentFactory asFactory();
}
