package com.quarelia.ent.omniserver;

import com.quarelia.LoggingSetup;
import com.quarelia.entity.Service;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Registers the services of a server and their servlet contexts with the web server.
 */
public class Registrar {
	public static final Logger logger = LoggingSetup.getLogger(Registrar.class.getName());

	private final ContextHandlerCollection handlers;
	private final List<Service> services = new ArrayList<>();

	public Registrar(ContextHandlerCollection handlers) {
		this.handlers = handlers;
	}

	/**
	 * Adds the servlet contexts of the service to the web server; they start with it, or at once where it
	 * already runs.
	 */
	public synchronized void register(Service service, List<ServletContextHandler> contextHandlers) {
		services.add(service);
		for (ServletContextHandler contextHandler : contextHandlers) {
			handlers.addHandler(contextHandler);
			if (handlers.isStarted()) {
				try {
					contextHandler.start();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		logger.info("Registered " + service.getName());
	}

	/** Takes the servlet context off the web server and stops it. */
	public synchronized void unregister(ServletContextHandler contextHandler) {
		handlers.removeHandler(contextHandler);
		try {
			contextHandler.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The session handler of the first registered servlet context that has one, or null. */
	public synchronized SessionHandler getSessionHandler() {
		org.eclipse.jetty.server.Handler[] registered = handlers.getHandlers();
		if (registered == null) {
			return null;
		}
		for (org.eclipse.jetty.server.Handler handler : registered) {
			if (handler instanceof ServletContextHandler && ((ServletContextHandler) handler).getSessionHandler() != null) {
				return ((ServletContextHandler) handler).getSessionHandler();
			}
		}
		return null;
	}

	public synchronized List<Service> getServices() {
		return new ArrayList<>(services);
	}
}
