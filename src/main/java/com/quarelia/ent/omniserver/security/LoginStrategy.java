package com.quarelia.ent.omniserver.security;

import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.entity.FolderConfig2;
import com.quarelia.util.ServiceException;

/**
 * The sign-ins that {@link AccessGuard} chooses before the folder's own: a guest (a client that is not signed in)
 * gets the anonymous context; a folder whose groups are recognised by an LDAP query signs its users in through its
 * mechanisms.
 */
public final class LoginStrategy {

	private LoginStrategy() {
	}

	public static boolean matchesGuest(SecurityRequest session) {
		return !session.user.isAuthenticated();
	}

	public static SecurityContext guestResult(SecurityRequest session) {
		return SecurityContext.anonymous();
	}

	public static boolean matchesLdap(SecurityRequest session) {
		final FolderConfig2 folder = session.getSessionBean();
		if (folder == null || folder.groups == null)
			return false;
		for (Group group : folder.groups) {
			if (group == null || !group.enabled || group.mechanisms == null)
				continue;
			for (Mechanism mechanism : group.mechanisms) {
				if (mechanism instanceof LDAPQueryMechanism)
					return true;
			}
		}
		return false;
	}

	public static SecurityContext ldapResult(SecurityRequest session) throws ServiceException {
		return AuthFacade.authenticate(session);
	}
}
