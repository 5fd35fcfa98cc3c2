package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

/**
 * The settings that the server's request handlers work with: the context of the running server, its folders,
 * its configuration and its log.
 */
public class ProjectSettings {

	public static final Logger LOG = LoggingSetup.getLogger(ProjectSettings.class.getName());

	private static volatile String value;

	private final ServerContext context;

	/** The web server configuration of the server. */
	public final ServerSettings4 config;

	/** The same web server configuration, under the name that the page and API handlers read it by. */
	public final ServerSettings4 options;

	public ProjectSettings(ServerContext context) {
		this.context = context;
		this.config = context.getConfig().omniWebServerConfig;
		this.options = this.config;
	}

	/** A value that beans keep between copies. */
	public static String getValue() {
		return value;
	}

	public static void setValue(String v) {
		value = v;
	}

	public ServerContext getServerContext() {
		return context;
	}

	public OmniscopeServerConfigContainer getConfigContainer() {
		return context.getConfigContainer();
	}

	public Logger getLogger() {
		return context.getLogger();
	}

	/** The folder that the server serves. */
	public Resource getRootResource() {
		return context.getRootResource();
	}

	/** The base folder of the server. */
	public Resource getResource() {
		return context.getResource();
	}

	/** The name of the server. */
	public String getName() {
		return context.getSettings().getName();
	}
}
