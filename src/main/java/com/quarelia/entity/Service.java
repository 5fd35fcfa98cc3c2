package com.quarelia.entity;

import org.apache.logging.log4j.Logger;

/**
 * A service of the server, registered under its name with the web server.
 */
public interface Service {

	String getName();

	Logger getLogger();
}
