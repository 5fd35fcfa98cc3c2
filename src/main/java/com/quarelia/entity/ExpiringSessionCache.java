/*
 * Extends Jetty's default session cache so sessions that InstanceProvider reports as valid are not
 * expired. Before each expiry pass, every such session gets 900 more seconds of allowed
 * inactivity, is logged, and is dropped from the candidate set. The remaining candidates go to the
 * default check.
 */
package com.quarelia.entity;

import com.quarelia.InstanceProvider;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jetty.server.session.DefaultSessionCache;
import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.server.session.SessionHandler;

public class ExpiringSessionCache extends DefaultSessionCache {
	
	/**
	 * Holds three strings rebuilt at class load. They are joined with a hashed session id and the
	 * old interval to form the log line.
	 */
	private static final String[] messages;
	static {
		String[] out = new String[3];
		int next = 0;
		String buf = "";
		int len = ""
				.length();
		char interval = '\u0016';
		int i = -1;
		// Splits buf into chunks. The first chunk's length is interval, and each later length is
		// the character right after the previous chunk.
		if (len > 0) while (true) {
			i++;
			char[] chars = buf.substring(i, i + interval).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 27;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 65;
						break;
					default:
						mask = 87;
						break;
				}
				// Each character is XORed with 43 combined with a mask that repeats every seven
				// positions.
				chars[index] = (char) (chars[index] ^ (43 ^ mask));
				index++;
			} while (index < chars.length);
			out[next++] = new String(chars).intern();
			if ((i += interval) < len) {
				interval = buf.charAt(i);
			} else {
				break;
			}
		}
		messages = out;
	}
	
	ExpiringSessionCache(SessionHandler sessionHandler) {
		super(sessionHandler);
	}
	
	@Override
	public Set<String> checkExpiration(Set<String> candidates) {
		// The set is copied only once, when the first session is extended. The caller's set is
		// never modified, and no copy is made if nothing is extended.
		Set<String> updatedCandidates = null;
		int[] g = FolderConfigHelper.getGuard();
		for (String sessionId : candidates) {
			if (InstanceProvider.getInstance().isValid(sessionId)) {
				Session s;
				// If the lookup fails, the error is reported and the session is skipped, so it
				// stays a candidate and goes to the default check.
				try {
					s = get(sessionId);
				} catch (Exception e) {
					com.quarelia.util.ErrorReporter3.reportWarning(e);
					e.printStackTrace();
					continue;
				}
				int currentMaxInactive = s.getMaxInactiveInterval();
				// only a hash of the session id is logged, the id itself grants access
				System.err.println(messages[1] + Integer.toHexString(sessionId.hashCode()) + messages[0] + currentMaxInactive + messages[2]);
				// The interval is in seconds, so an interval of 1800 becomes 2700.
				s.setMaxInactiveInterval(currentMaxInactive + 900);
				if (updatedCandidates == null) {
					updatedCandidates = new HashSet<String>(candidates);
				}
				updatedCandidates.remove(sessionId);
			}
			if (g == null) {
				break;
			}
		}
		if (updatedCandidates != null) {
			candidates = updatedCandidates;
		}
		return super.checkExpiration(candidates);
	}
	
}
