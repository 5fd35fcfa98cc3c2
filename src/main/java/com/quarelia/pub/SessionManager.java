package com.quarelia.pub;

import com.quarelia.DataTable2;

/**
 * Saves the sessions of the program: the open document that holds a session's table is written through the
 * save handler of its workspace ({@link SaveHandlers}), as the save actions write it.
 */
public final class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return instance;
	}

	/**
	 * Saves the document that holds the given session table: to the resource it came from, or to one that the user
	 * chooses where chooseLocation is set or it has none yet. Where onlyIfChanged is set, a document with no changes
	 * since it was last written is left as it is. Returns whether the document was written; false where no open
	 * document holds the table.
	 */
	public boolean save(final DataTable2 session, final boolean chooseLocation, final boolean onlyIfChanged) {
		final EditorFactory document = session == null ? null : EditorFactory.openOn(session);
		if (document == null || onlyIfChanged && !document.isChanged(true)) {
			return false;
		}
		return SaveHandlers.registry.forSession(null).save(null, document, chooseLocation);
	}
}
