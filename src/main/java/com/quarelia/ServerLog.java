package com.quarelia;

import org.apache.logging.log4j.Logger;

/**
 * The log of the server for the connection classes of this package (HandlerChain, ConnectionWorkerThread): the
 * same log as {@link com.quarelia.ent.omniserver.ServerLog}.
 */
public final class ServerLog {

	public static final Logger logger = com.quarelia.ent.omniserver.ServerLog.logger;

	private ServerLog() {
	}
}
