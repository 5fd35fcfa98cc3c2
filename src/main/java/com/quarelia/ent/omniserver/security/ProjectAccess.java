package com.quarelia.ent.omniserver.security;

import com.quarelia.AccessMode;
import com.quarelia.UserSession;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

/**
 * The access of a user session to the project files that the server opens for it (entity.ProjectOpener).
 */
public final class ProjectAccess {

	private ProjectAccess() {
	}

	/**
	 * The password that the session holds for the project file, which the file is opened with; null where it holds
	 * none. A session keeps no passwords of its own (see {@link UserSession}), so the file is opened without one.
	 */
	public static String blueprintFor(Resource resource, UserSession session) {
		return null;
	}

	/** The answer to a signed-in user who may not open the project file in the given mode: forbidden. */
	public static HttpResponse2 deniedResponse(Resource resource, AccessMode mode, String userName) {
		return HttpResponse2.textWithStatus(HttpStatus2.CODE_403_FORBIDDEN,
				userName + ": " + mode + " " + resource.getPath());
	}
}
