/*
 * When an HTTP session ends, disconnects CometD sessions whose stored attribute holds that HTTP
 * session id. The attribute name is decoded once at class load. The Bayeux server comes from the
 * CometdServerHost given at construction, and session creation events are ignored.
 */
package com.quarelia;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.BayeuxServerImpl;

import com.quarelia.util.CompareUtil;

class SessionCleanupListener implements HttpSessionListener {
	
	private static final String sessionAttribute;

	// Decodes the masked attribute name
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 125;
					break;
			}
			// Each char is XORed with 110 ^ mask, with the mask cycling every seven positions.
			chars[i] = (char) (chars[i] ^ (110 ^ mask));
		}
		sessionAttribute = new String(chars).intern();
	}

	final CometdServerHost server;
	
	SessionCleanupListener(CometdServerHost server) {
		this.server = server;
	}

	@Override
	public void sessionCreated(HttpSessionEvent se) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		int mode = BuildFlags.getMode();
		String sessionId = se.getSession().getId();
		if (sessionId!=null) {
			BayeuxServerImpl bayeux;
			try {
				// If the host cannot supply the server, the listener returns without disconnecting
				// anything.
				bayeux = server.getServer();
			} catch (WamIllegalStateException e) {
				return;
			}
			for (ServerSession client : bayeux.getSessions()) {
				String clientId = (String)client.getAttribute(sessionAttribute);
				if (CompareUtil.equalObjects(sessionId, clientId)) {
					RemoteSessions.disconnect(client);
				}
				// With a non-zero build mode, the loop stops after the first CometD session,
				// whether or not it matched.
				if (mode != 0) {
					break;
				}
			}
		}
	}
}
