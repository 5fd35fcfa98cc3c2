package com.quarelia;

/**
 * Stand-in for the sign-in session of a user. The sign-in service is not part of this program, so no session is
 * ever authenticated and none has a user of its own: {@link #isAuthenticated()} is false, {@link #getName()} and
 * {@link #userKey} are null, and what needs a signed-in user (ProjectOpener's denial with a user name) never runs.
 * {@link #INSTANCE} is the session of the user of the desktop program (ViewContext2).
 */
public class UserSession {

	/** The session of the user of the desktop program. */
	public static final UserSession INSTANCE = new UserSession();

	/** The key under which the settings of the session's own user are kept; null: the session has no user. */
	public final Key2 userKey = null;

	/** Whether a user signed in to the session; nothing here signs one in. */
	public boolean isAuthenticated() {
		return false;
	}

	/** The name of the signed-in user, or null. */
	public String getName() {
		return null;
	}

	/** The credential of the signed-in user; with nobody signed in there is none, and that is refused. */
	public Credential getCredential() throws ProcessingException3 {
		throw new ProcessingException3("No user is signed in");
	}
}
