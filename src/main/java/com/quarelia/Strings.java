package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ObfuscatedStrings;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Holds the shared table of packed strings that some beans read while hashing.
 */
public final class Strings {

	private static String[] values;

	private Strings() {
	}

	/** Returns the table as it stands. */
	public static String[] init() {
		return values;
	}

	public static void setValues(String[] newValues) {
		values = newValues;
	}

	/**
	 * Shows a document: opens it again, through the program's one opener, from the resource that it was read
	 * from, in the main window that holds its component. A document that was read from no resource is left.
	 */
	public static void show(EditorFactory document) {
		if (document == null) {
			return;
		}
		final Resource2 resource = document.getResource();
		if (resource == null) {
			return;
		}
		final Component owner = document.getOwner();
		final ActionContext window = owner instanceof ActionContext ? (ActionContext) owner
				: (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, owner);
		ObfuscatedStrings.openDocument(window, resource);
	}
}
