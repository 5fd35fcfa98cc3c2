package com.quarelia.ent;

import com.quarelia.ManagedService;
import com.quarelia.ent.omniserver.ServerConfigAccessor;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.Pair3;

import java.util.ArrayList;

import org.apache.logging.log4j.Logger;

/**
 * A service of the server (such as the scheduler), started and stopped as a {@link ManagedService}. It reads the
 * server's configuration through its accessor and is told when that configuration changes.
 *
 * @param <T> the configuration that the service is told about when it changes
 */
public abstract class AbstractService<T> extends ManagedService {

	protected final ServerContext context;

	protected final ServerConfigAccessor configAccessor;

	private String name;

	protected AbstractService(ServerContext context, ServerConfigAccessor configAccessor) {
		this.context = context;
		this.configAccessor = configAccessor;
	}

	protected AbstractService() {
		this(null, null);
	}

	protected void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name != null ? name : super.getName();
	}

	protected abstract Logger getLogger();

	/** The name of the service, as the admin pages show it. */
	public abstract String getServiceName();

	/** The log files of the service, each with the log page that shows it. */
	public abstract ArrayList<Pair3<EventType, String>> getLogFiles();

	/** Prepares the service before it starts; subclasses add their own steps after calling this. */
	protected void init() throws Exception {
	}

	@Override
	protected void doStart() throws Exception {
	}

	@Override
	protected void doStop() throws Exception {
	}

	/** Called with the new configuration when the server's configuration changes. */
	public void onConfigChanged(T config) {
	}
}
