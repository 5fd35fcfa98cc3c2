package com.quarelia.ent.omniserver.security;

import com.quarelia.entity.Endpoint;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ResponseException;
import com.quarelia.util.res.Resource;

import java.util.Optional;

/**
 * Stand-in for the server's request sign-in (what {@link com.quarelia.ent.omniserver.ServerContext#getSecurity()}
 * hands out), which is not rebuilt: its authenticator refuses every request - no SecurityContext is made, each request
 * is answered 401 Unauthorized.
 */
public final class ServerSecurity {

	public static final ServerSecurity INSTANCE = new ServerSecurity();

	private final Authenticator authenticator = new Authenticator();

	private ServerSecurity() {
	}

	public Authenticator getAuthenticator() {
		return authenticator;
	}

	/** Signs in a request to an endpoint under a folder: refused. */
	public static final class Authenticator {

		private Authenticator() {
		}

		public SecurityContext authenticate(final HttpRequest2 request, final Resource root,
				final Optional<?> credentials, final Endpoint endpoint, final Object session) throws ResponseException {
			throw new ResponseException(HttpStatus2.CODE_401_UNAUTHORIZED, HttpStatus2.CODE_401_UNAUTHORIZED.toString());
		}
	}
}
