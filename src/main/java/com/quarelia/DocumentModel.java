package com.quarelia;

import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;

/**
 * The model of a document view panel ({@link DocumentViewPanel}): the view of the text's table that the panel hands
 * to its text area as the change handler, which the panel listens to and whose minor windows it looks up by index.
 */
public interface DocumentModel extends ChangeHandler, SessionView {

	/** Adds a listener to the settings of the document (the document view panel itself). */
	void addListener(Preferences2 listener);

	/** Whether the document shows styled text (the panel then edits with a styled editor kit). */
	boolean isStyledMode();

	/** The minor window at the given index, or null where none is there (yet). */
	MinorWindow lookup(int index);
}
