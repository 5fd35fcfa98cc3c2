package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.RestCallbacks;
import com.quarelia.ClientContext;
import com.quarelia.RuntimeEnv;
import com.quarelia.LoadException3;
import com.quarelia.SecuredRestCallbacks;
import com.quarelia.CallbackRegistry;
import com.quarelia.AuthenticationException;
import com.quarelia.CometdBootstrap;
import com.quarelia.util.DiagnosticLog;

import org.apache.logging.log4j.Logger;
import org.cometd.bayeux.ChannelId;
import org.cometd.bayeux.server.BayeuxContext;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.SecurityPolicy;
import org.cometd.bayeux.server.ServerChannel;
import org.cometd.bayeux.server.ServerMessage;
import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.BayeuxServerImpl;

/**
 * Security policy for Bayeux channels.
 */
public class ChannelSecurityPolicy implements SecurityPolicy, BayeuxServer.Extension {

	private static final String[] strings;

	static {
		// Decode the string table, stored as two runs of length-prefixed chunks
		String[] decoded = new String[46];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 9;
		int index = -1;
		int key = 24;
		boolean secondPart = false;
		if (data.length() != 0) while (true) {
			index++;
			decoded[count++] = decode(data.substring(index, index + chunkLength), key);
			index += chunkLength;
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = 7;
			index = -1;
			key = 89;
		}
		strings = decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final Logger log = LoggingSetup.getLogger(strings[6]);
	private static final boolean debug = RuntimeEnv.getBooleanProperty(strings[29], false);

	private static final String handshakeKey = strings[43];

	private final BayeuxServer server;

	private ChannelSecurityPolicy(BayeuxServer server) {
		this.server = server;
	}

	@Override
	public boolean rcvMeta(ServerSession from, ServerMessage.Mutable message) {
		// Allow local messages
		if (from == null || from.isLocalSession())
			return true;
		// Deny missing messages
		if (message == null)
			return denyAccess(strings[30], strings[37], message);
		String channel = message.getChannel();
		if (channel == null)
			return denyAccess(strings[30], strings[19], message);
		// Check only one meta channel
		if (!channel.equals(strings[18]))
			return true;
		logRequest(strings[30], from, message);
		BayeuxContext bc = server.getContext();
		if (bc == null)
			return denyAccess(strings[30], strings[16], message);
		AuthenticatedClient client = findAuthorizer(bc, from.getId(), strings[30], false);
		if (client == null)
			return denyAccess(strings[30], strings[40], message);
		return true;
	}

	@Override
	public boolean rcv(ServerSession from, ServerMessage.Mutable message) {
		// Allow all
		return true;
	}

	@Override
	public boolean send(ServerSession from, ServerSession to, ServerMessage.Mutable message) {
		// Allow all
		return true;
	}

	@Override
	public boolean sendMeta(ServerSession to, ServerMessage.Mutable message) {
		// Allow all
		return true;
	}

	//
	// Establish session
	//

	/**
	 * See if this session is allowed to handshake
	 */
	@Override
	public boolean canHandshake(BayeuxServer server, ServerSession session, ServerMessage message) {
		// Disallow null sessions
		if (session == null)
			return denyAccess(strings[9], strings[10], message);
		// Allow local sessions
		if (session.isLocalSession()) {
			return true;
		}
		logRequest(strings[9], session, message);
		// Disallow null context
		BayeuxContext bc = this.server.getContext();
		if (bc == null)
			return denyAccess(strings[9], strings[16], message);
		// Authenticate the handshake
		try {
			ClientAuthenticator.authenticate(ClientContext.fromBayeux(bc), session.getId(), strings[9], true);
		} catch (AuthenticationException | LoadException3 je) {
			log.trace(strings[34], je);
			return denyAccess(strings[9], strings[28] + je, message);
		}
		// remember handshake time
		session.setAttribute(strings[38], System.currentTimeMillis());
		// Accept the connection
		return true;
	}

	//
	// Creating channels
	//

	/**
	 * See if this session is allowed to create a channel
	 */	
	@Override
	public boolean canCreate(BayeuxServer server, ServerSession session, String channelId, ServerMessage message) {
		// Disallow null sessions
		if (session == null)
			return denyAccess(strings[27], strings[10], message);
		// Allow local sessions
		if (session.isLocalSession()) {
			return true;
		}
		// Disallow meta-channels
		if (ChannelId.isMeta(channelId))
			return denyAccess(strings[27], strings[7], message);
		// If this is a checked channel then allow without authentication.
		if (isCheckedChannel(channelId)) {
			return true;
		}
		// Disallow null context
		BayeuxContext bc = this.server.getContext();
		if (bc == null)
			return denyAccess(strings[27], strings[16], message);
		// Allow if the handshake was recent
		if (isHandshakeRecent(session)) {
			if (debug)
				log.trace(strings[20]);
			return true;
		}
		// Log
		logRequest(strings[27], session, message);
		// For other channels, authorize to check permission
		return authorizeChannel(channelId, session.getId(), bc, strings[27], message);
	}

	private boolean isHandshakeRecent(ServerSession session) {
		if (!session.isHandshook())
			return false;
		Long handshakeTime = (Long) session.getAttribute(handshakeKey);
		if (handshakeTime == null)
			return false;		
		boolean r = handshakeTime >= System.currentTimeMillis() - (10 * 1000);
		return r;
	}

	//
	// Subscribing
	//

	/**
	 * See if this session is allowed to subscribe to a channel
	 */
	@Override
	public boolean canSubscribe(BayeuxServer server, ServerSession session, ServerChannel channel, ServerMessage message) {
		// Disallow null sessions
		if (session == null)
			return denyAccess(strings[12], strings[10], message);
		// Allow, if it is a local session
		if (session.isLocalSession())
			return true;
		// Disallow meta channels
		if (ChannelId.isMeta(channel.getId()))
			return denyAccess(strings[12], strings[7], message);
		// If this is a checked channel then allow.
		if (isCheckedChannel(channel.getId()))
			return true;
		// Log
		logRequest(strings[12], session, message);
		// Disallow null context
		BayeuxContext bc = this.server.getContext();
		if (bc == null)
			return denyAccess(strings[12], strings[16], message);
		// Authorize the channel
		return authorizeChannel(channel.getId(), session.getId(), bc, strings[12], message);
	}

	//
	// Publishing 
	//

	/**
	 * See if this session is allowed to publish a message on a channel
	 */
	@Override
	public boolean canPublish(BayeuxServer server, ServerSession session, ServerChannel channel, ServerMessage message) {
		// Disallow null sessions
		if (session == null)
			return denyAccess(strings[8], strings[22], message);
		// Disallow unhandshook sessions
		if (!session.isHandshook())
			return denyAccess(strings[8], strings[41], message);
		// Disallow meta channels
		if (channel.isMeta())
			return denyAccess(strings[8], strings[39], message);
		// Allow, if it is a local session
		if (session.isLocalSession())
			return true;
		// If this is a checked channel then allow.
		if (isCheckedChannel(channel.getId()))
			return true;
		// Log
		logRequest(strings[8], session, message);
		// Disallow non-service channels
		if (!channel.isService())
			return denyAccess(strings[8], strings[23], message);
		// Disallow null context
		BayeuxContext bc = this.server.getContext();
		if (bc == null)
			return denyAccess(strings[8], strings[21], message);
		// Authorize
		return authorizeChannel(channel.getId(), session.getId(), bc, strings[8], message);
	}

	//
	// The rest
	//

	private boolean authorizeChannel(String channel, String clientId, BayeuxContext bcontext, String action, ServerMessage message) {
		String authPermission = action + strings[4];
		String channelName = channel;
		if (channelName.startsWith(strings[1]))
			channelName = channelName.substring(strings[3].length());
		// Find the callbacks that own this channel
		RestCallbacks bepp = CallbackRegistry.getInstance().findByPrefix(channelName);
		if (bepp == null)
			return denyAccess(authPermission, strings[35], message);
		// Authenticate the client
		AuthenticatedClient client = findAuthorizer(bcontext, clientId, authPermission, true);
		if (client == null)
			return denyAccess(authPermission, strings[44], message);
		if (bepp instanceof SecuredRestCallbacks) {
			// Get permission requirements
			String permission;
			permission = ((SecuredRestCallbacks)bepp).checkChannelPermission(channelName, client.principal, client.roles);
			if (permission != null)
				return denyAccess(authPermission, permission, message);
			// If no permission is required then allow
			return true;
		}
		// Unsupported callbacks type
		throw new IllegalStateException();
	}

	private AuthenticatedClient findAuthorizer(BayeuxContext bcontext, String clientId, String authPermission, boolean originalClientRequired) {
		try {
			return ClientAuthenticator.authenticate(ClientContext.fromBayeux(bcontext), clientId, getClass().getSimpleName() + "" + authPermission, originalClientRequired);
		} catch (AuthenticationException | LoadException3 je) {
			log.trace(strings[17] + authPermission, je);
			return null;
		}
	}

	/**
	 * Logs the reason why the access was denied and returns false.
	 * @param method the method name in Bayeux that denied access
	 * @param reason the reason why access was denied
	 * @return false always
	 */
	public static boolean denyAccess(String method, String reason, ServerMessage message) {
		log.trace(method + strings[13] + reason + "");
		if (DiagnosticLog.isEnabled())
			CometdBootstrap.diagnostics.log(strings[26] + method + strings[2] + reason + "");
		return false;
	}

	private void logRequest(String message, ServerSession session, ServerMessage channel) {
		if (!debug)
			return;
		if (channel != null) {
			message += strings[0] + channel.getChannel();
			String data = (String) channel.get(strings[42]);
			if (data != null)
				message += strings[36] + data;
		}
		if (session != null) {
			String sessionId = session.getId();
			message += strings[25] + sessionId;
		}
		BayeuxContext bc = server.getContext();
		if (bc != null) {
			String url = bc.getURL();
			message += strings[32] + url;
		}
		log.trace(strings[11] + message);
	}

	private boolean isCheckedChannel(String channel) {
		return IndexEntry.current() != null && (channel.startsWith(strings[5]) || channel.startsWith(strings[14]));
	}

	public static void install(BayeuxServerImpl server) {
		ChannelSecurityPolicy policy = new ChannelSecurityPolicy(server);
		server.setSecurityPolicy(policy);
		server.addExtension(policy);
	}

}
