package com.quarelia.entity;

import com.quarelia.AuthenticationException;
import com.quarelia.ClientContext;
import com.quarelia.LoggingSetup;
import com.quarelia.UserSession;

import java.util.Collections;

import org.apache.logging.log4j.Logger;

/**
 * Signs the clients of the server's channels in (ChannelSecurityPolicy). A client is signed in as the user of its
 * session; the sign-in service is not part of this program ({@link UserSession} signs nobody in), so every client is
 * refused as one without a signed-in user.
 */
public final class ClientAuthenticator {

	private static final Logger log = LoggingSetup.getLogger(ClientAuthenticator.class.getName());

	private ClientAuthenticator() {
	}

	/**
	 * The signed-in client of the context.
	 * @param context the request context of the channel
	 * @param clientId the id of the channel client
	 * @param reason what the client is signed in for, for the log
	 * @param originalClientRequired whether the client must be the one that the context was opened for
	 * @throws AuthenticationException where the client can't be signed in
	 */
	public static AuthenticatedClient authenticate(ClientContext context, String clientId, String reason, boolean originalClientRequired) {
		if (clientId == null) {
			throw new AuthenticationException();
		}
		if (originalClientRequired && context.getClientId() != null && !clientId.equals(context.getClientId())) {
			throw new AuthenticationException();
		}
		UserSession session = UserSession.INSTANCE;
		if (!session.isAuthenticated()) {
			log.trace(reason);
			throw new AuthenticationException();
		}
		return new AuthenticatedClient(session.getName(), Collections.<String>emptySet());
	}
}
