/*
 * Answers java.net.Authenticator challenges. Proxy challenges first try stored proxy credentials,
 * and server challenges can otherwise take session credentials from AuthHelper. A dialog is shown
 * only on the path that passes the blocking and suppression checks and an optional stack-frame
 * filter.
 */
package com.quarelia.util;

import com.quarelia.DialogParent;
import com.quarelia.Settings3;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class CredentialAuthenticator extends Authenticator {
	
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() == Authenticator.RequestorType.PROXY) {
			final AuthCredentials credentials = ProxyCredentials.get();
			// Stored proxy credentials go out once per requesting URL: the URL is marked before
			// returning, so a second challenge for it skips this branch.
			if (credentials != null && !ProxyCredentials.wasTried(getRequestingURL())) {
				ProxyCredentials.markTried(getRequestingURL());
				return credentialsOf(credentials);
			}
		}
		
		// The dialog path is reached only when blocking is allowed and AuthHelper.isSuppressed()
		// is true; otherwise server challenges get session credentials and other requestor types
		// get null.
		if (!EdtUtil.canRunBlocking() || !AuthHelper.isSuppressed()) {
			if (getRequestorType() == Authenticator.RequestorType.SERVER) {
				final AuthCredentials credentials = AuthHelper.takeSession();
				return (credentials == null) ? null : credentialsOf(credentials);
			}
			
			return null;
		}
		
		// When this setting is enabled and hasFrames matches the trimmed stack against six table
		// entries, null is returned and no prompt is shown.
		if (Settings3.current.isEnabled()) {
			final StackTraceElement[] frames = StackTraceDumps.trimmedFrames(1);
			if (StackTraceDumps.hasFrames(frames, new String[] {
					strings[2],
					strings[6],
					strings[1],
					strings[3],
					strings[4],
					strings[0]})) {
				return null;
			}
		}
		
		final String prompt = Messages.lookup(strings[5]);
		final AuthCredentials credentials = CredentialDialog.requestCredentials(DialogParent.get(), prompt, getRequestingPrompt(), getRequestorType(), getRequestingHost());
		// Unlike the other branches, a null from the dialog counts as a cancel and is thrown
		// rather than returned.
		if (credentials == null) {
			throw new CancelledException();
		}
		
		return credentialsOf(credentials);
	}
	
	/**
	 * A null username becomes an empty string, and a null password becomes an empty char array.
	 */
	private static PasswordAuthentication credentialsOf(final AuthCredentials credentials) {
		return new PasswordAuthentication(
				credentials.username == null ? "" : credentials.username,
				credentials.password == null ? new char[0] : credentials.password.toCharArray()
				);
	}
	
	private static final String[] strings;
	
	// Decodes the length-prefixed string table, stored in two parts with different keys
	static {
		final String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = '2';
		int key = 81;
		boolean lastPart = false;
		int position = -1;
		while (!data.isEmpty()) {
			position++;
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 65;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 40;
						break;
					case 3:
						mask = 18;
						break;
					case 4:
						mask = 82;
						break;
					case 5:
						mask = 122;
						break;
					default:
						mask = 90;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u0017';
			position = -1;
			key = 49;
			lastPart = true;
		}
		strings = decoded;
	}
}
