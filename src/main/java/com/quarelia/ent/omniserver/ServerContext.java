package com.quarelia.ent.omniserver;

import com.quarelia.FeatureGuard;
import com.quarelia.Licence;
import com.quarelia.LoggingSetup;
import com.quarelia.entity.ServerComponent;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

import java.util.List;
import java.util.TimeZone;

import org.apache.jena.ext.com.google.common.base.Function;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * The context of a running server: the folders and the configuration of its environment, its components and
 * its log. One context is current while the server runs; it runs only where the licence allows it.
 */
public class ServerContext implements ServerConfigAccessor {

	private static volatile ServerContext current;

	/** The time zone that the server works out dates in. */
	public final TimeZone timeZone = TimeZone.getDefault();

	private final OmniServer server;
	private final AbstractOmniscopeServer environment;
	private final Logger logger;
	private volatile boolean running;
	private ConfigWatcher watcher;

	ServerContext(OmniServer server, AbstractOmniscopeServer environment) {
		this.server = server;
		this.environment = environment;
		this.logger = LoggingSetup.getLogger(ServerContext.class.getName());
	}

	/**
	 * Starts a server without a window on the configuration in its folders, and returns its context.
	 */
	public static synchronized ServerContext init() throws Exception {
		if (current != null) return current;
		final OmniServer omniServer = new OmniServer(ServerLauncher.getTitle());
		omniServer.start(new ServerConfigStore());
		return current;
	}

	public static ServerContext current() {
		return current;
	}

	public static ServerContext getInstance() {
		return current;
	}

	static void setCurrent(ServerContext context) {
		current = context;
	}

	/**
	 * The licence that guards the server's features.
	 */
	public static Licence getGuard() {
		return Licence.instance;
	}

	void start() {
		if (!FeatureGuard.hasLicensedAccess()) {
			logger.warn("The licence does not allow the server to run; only the status and activation pages answer.");
			return;
		}
		try {
			watcher = new ConfigWatcher(this);
		} catch (Exception e) {
			ErrorReporter2.report(e);
		}
		running = true;
	}

	void stop() {
		running = false;
		if (watcher != null) {
			watcher.stop();
			watcher = null;
		}
		if (current == this) current = null;
	}

	public boolean isRunning() {
		return running;
	}

	public OmniServer getSettings() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public void log(String message, Level level, Throwable t) {
		logger.log(level, message, t);
	}

	/** The folder that the server serves. */
	public Resource getFolders() {
		return environment.getOmniscopeFolder();
	}

	public Resource getRoot() {
		return environment.getBaseFolderRoot();
	}

	public List<ServerComponent> getComponents() {
		return environment.getComponents();
	}

	/** The configuration file. */
	public Resource getConfigResource() {
		return environment.resolveBaseFolder();
	}

	/**
	 * The configuration file has changed: read it again.
	 */
	public void invalidate() {
		environment.applyConfig(environment.readConfig(), false);
	}

	@Override
	public OmniscopeServerConfigContainer getConfig() {
		return environment.getConfig();
	}

	@Override
	public <T> T query(Function<OmniscopeServerConfigContainer, T> function) {
		return environment.query(function);
	}

	@Override
	public void applyConfig(OmniscopeServerConfigContainer container, boolean checkServerIds) {
		environment.applyConfig(container, checkServerIds);
	}

	@Override
	public boolean isValid() {
		return environment.isValid();
	}

	@Override
	public boolean isModified() {
		return environment.isModified();
	}
}
