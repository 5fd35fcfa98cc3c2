package com.quarelia.ent.omniserver.security;

import com.quarelia.Identity;
import com.quarelia.util.res.Resource;

/**
 * Logs the sign-ins of users who may manage the folder they sign in to (LoginAuthenticator), through the connection
 * auditor of {@link SecurityContext2}: the user, the mechanism that admitted them, the folder whose settings hold and
 * the requested resource.
 */
final class LoginAudit {
	static final LoginAudit INSTANCE = new LoginAudit();

	private LoginAudit() {
	}

	void log(Identity identity, String mechanism, Resource securityScope, Resource rights, String token) {
		SecurityContext2.auditor.record(identity, mechanism, (securityScope == null) ? null : securityScope.getPath(), rights, token);
	}
}
