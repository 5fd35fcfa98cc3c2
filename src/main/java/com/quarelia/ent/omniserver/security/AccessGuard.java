/*
 * Picks the authentication path for one SecurityRequest and returns the SecurityContext it
 * produces, testing cases in a fixed order where the first match wins. Clients that ClientGuard
 * permits branch to a secure login, an admin-role refusal or client authentication. All other
 * requests face a quota check, then guest, LDAP, embedded-runtime and credential checks, and get
 * null when nothing matches. Refusal texts come from a static table that unmask fills when the
 * class loads.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.Bean;
import com.quarelia.entity.QuotaState;
import com.quarelia.entity.TypeAnnotationInfo;
import com.quarelia.util.LicenseState;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.ServiceException;
import com.quarelia.FeatureFlags;
import com.quarelia.ProjectOrigin;
import com.quarelia.ClientGuard;
import com.quarelia.ErrorCode3;
import com.quarelia.AppSettings;

// Chooses how a security request is authenticated
public class AccessGuard {

	public static SecurityContext authorize(SecurityRequest session) throws ServiceException {
		// Read-only views get anonymous access
		if (session.context.isReadOnlyView())
			return SecurityContext.anonymous();

		if (ClientGuard.getInstance().isPermitted(session.user)) {
			if (session.user.isSecure())
				return SessionFactory.login(session);
			// An admin role is always refused here, with a message depending on edition and permissions
			if (session.hasAdminRole()) {
				// freeEdition holds only when the free-edition-or-viewer flag is set and the build
				// is not Evo; either it or global admin rights selects the message that ends with
				// the edition name.
				boolean freeEdition = LicenseState.getInstance().isUsingFreeEditionOrEvoReportViewer && !FeatureFlags.isEvo();
				if (freeEdition || AppSettings.globalPermissions.canAdminServerGlobal())
					throw new ServiceException(HttpStatus2.CODE_403_FORBIDDEN, strings[3] + MessageFormatter.format(strings[4]) + " " + FeatureFlags.getEditionName());
				throw new ServiceException(HttpStatus2.CODE_403_FORBIDDEN, strings[2] + MessageFormatter.format(strings[1]));
			}
			return ClientAuthenticator.authenticate(session);
		}

		// The quota test runs before the guest and LDAP branches, so an exceeded quota blocks
		// those too; shared views and requests with no resolver skip it.
		if (session.getAccessResolver() != null && !session.context.isSharedView() && session.getAccessResolver().status == QuotaState.EXCEEDED)
			throw new ServiceException(HttpStatus2.CODE_403_FORBIDDEN, ErrorCode3.FOLDER_DISK_QUOTA_EXCEEDED_WORKFLOW_OR_EMBEDDED_REPORT.getMessage());

		if (LoginStrategy.matchesGuest(session))
			return LoginStrategy.guestResult(session);

		if (LoginStrategy.matchesLdap(session))
			return LoginStrategy.ldapResult(session);

		// For embedded runtime sessions, an origin client gets null, a request without a project
		// origin gets a 403, and only the rest reach EmbeddedAuthenticator.
		if (isEmbeddedSession(session)) {
				if (ProjectOrigin.isOrigin(session.user)) return null;
				if (!ProjectOrigin.hasProjectOrigin(session.user.getRequest()))
					throw new ServiceException(HttpResponse2.withStatus(HttpStatus2.CODE_403_FORBIDDEN, strings[0]));
				return EmbeddedAuthenticator.authenticate(session);
		} else if (LicenseCheck.checkCredentials(session)) {
				return AuthFactory.create(session);
		}
		return null;
	}

	private static boolean isEmbeddedSession(SecurityRequest session) {
		return (session.context instanceof TypeAnnotationInfo) && ((TypeAnnotationInfo)session.context).isRuntime() && session.user.isAuthenticated();
	}

	private static Bean[] beans;

	public static void setBeans(Bean[] beans) {
		AccessGuard.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	private static final String[] strings;

	static {
		setBeans(null);
		String[] decoded = new String[5];
		// The second unmask call writes after the first call's entries, because each call returns
		// the next free index in decoded.
		int count = unmask("", 17, 60, decoded, 0);
		unmask("", 3, 57, decoded, count);
		strings = decoded;
	}

	// Each packed entry is a length char followed by that many masked chars
	private static int unmask(String packed, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return count;
		// pos starts at -1, so the first pos++ lands on 0. After each entry pos rests on the next
		// length char, and pos++ steps past it. For example, with first length 3 and a next length
		// of 2, chars 0-2 and then chars 4-5 are decoded.
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos);
		}
	}

	// Per-position mask for the packed strings
	private static int mask(int index) {
		// The mask index restarts at 0 for each entry and repeats every seven positions, so char 7
		// of an entry uses the same value as char 0.
		switch (index % 7) {
			case 0: return 102;
			case 1: return 96;
			case 2: return 51;
			case 3: return 7;
			case 4: return 96;
			case 5: return 115;
			default: return 41;
		}
	}

}
