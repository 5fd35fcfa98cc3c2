package com.quarelia;

import java.awt.Component;

import javax.swing.Action;

/**
 * The saved settings of a document: the factory that opens it, where it is
 * kept, what it allows, and the actions it offers.
 */
public interface DocumentSettings {

	/** The factory that opens the document from these settings. */
	DocumentFactory createFactory();

	/** The preferences of the document, or null when it keeps none. */
	Preferences getPreferences(boolean uicontext);

	boolean isEditingAllowed();

	boolean isNetworkAccessAllowed();

	boolean isReadOnly();

	/** The name of the kind of document, for the user. */
	String getTypeName();

	/** The help topic of the document, or null. */
	String getHelpTopic();

	/** Check that the settings can open the document. */
	void validate() throws ReportException;

	/** Where the document is kept, or null. */
	com.quarelia.util.res.Resource getLocation();

	boolean isLegacy();

	/** The settings to open, after asking the user for what they lack. */
	DocumentSettings resolve(Component parent) throws ReportException;

	/** The actions that the document offers, or null for none. */
	Action[] getActions(Component parent);
}
