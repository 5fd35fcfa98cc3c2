package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * The kind of a keyword match search ({@link SessionState}): it makes the search's settings and the view of them.
 */
public class SessionKind extends AbstractBase<SessionKind, SessionState, ResultFactory> {

	/** The global singleton instance. */
	public static final SessionKind INSTANCE = new SessionKind();

	private SessionKind() {
	}

	@Override
	public String getName() {
		return "Keyword matches";
	}

	@Override
	public String getDescription() {
		return getDisplayName();
	}

	@Override
	public SessionState createSettings() {
		return new SessionState();
	}

	@Override
	public ResultFactory createContext(Callback4 callback4) {
		return new ResultFactory(callback4);
	}
}
