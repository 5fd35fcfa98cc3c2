/*
 * Gives access to a CometD Bayeux server and a Log4j logger.
 */
package com.quarelia;

import org.apache.logging.log4j.Logger;
import org.cometd.bayeux.server.BayeuxServer;

public interface BayeuxServerProvider {

    BayeuxServer getServer() throws ServerAccessException;

    Logger getLogger();

}
