package com.quarelia.ent;

import com.quarelia.ent.omniserver.ServerConfigAccessor;
import com.quarelia.ent.omniserver.ServiceHost;
import com.quarelia.util.Pair3;

import java.util.ArrayList;

import org.apache.logging.log4j.Logger;

/**
 * A service that runs in a server ({@link ServiceHost}) on the server's configuration: prepared by {@link #init()},
 * started and stopped through {@link #startService()} and {@link #stopService()}, and told when the part of the
 * configuration it runs on changes.
 *
 * @param <S> the configuration that the service is told about when it changes
 */
public abstract class ServiceBase<S> {

	protected final ServerConfigAccessor configStore;
	protected final ServiceHost host;
	/** The name of the service's folder. */
	private String folderName;
	private volatile boolean running;

	protected ServiceBase(ServerConfigAccessor configStore, ServiceHost host) {
		this.configStore = configStore;
		this.host = host;
	}

	protected ServiceBase() {
		this(null, null);
	}

	protected void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	protected abstract Logger getLogger();

	/** The name of the service, as the admin pages show it. */
	public abstract String getServiceName();

	/** The log files of the service, each with the log page that shows it. */
	public abstract ArrayList<Pair3<EventType, String>> getLogFiles();

	/** Prepares the service before it starts; subclasses add their own steps after calling this. */
	public void init() throws Exception {
	}

	/** Starts the service; subclasses do their work first and call this last. */
	protected void start() throws Exception {
		running = true;
	}

	/** Stops the service; subclasses release their work first and call this. */
	protected void stop() throws Exception {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** Starts the service where it is enabled and not running. */
	public synchronized void startService() throws Exception {
		if (!running && isEnabled()) {
			start();
		}
	}

	/** Stops the service where it runs. */
	public synchronized void stopService() throws Exception {
		if (running) {
			stop();
		}
	}

	/** Whether the service may run; subclasses add their own conditions. */
	public boolean isEnabled() {
		return true;
	}

	/** Called with the new configuration when the configuration the service runs on changes. */
	public void onConfigChange(S config) {
	}
}
