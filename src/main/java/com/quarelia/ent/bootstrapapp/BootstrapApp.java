package com.quarelia.ent.bootstrapapp;

import com.quarelia.Settings3;
import com.quarelia.entity.RequestServlet;
import com.quarelia.ent.omniserver.Registrar;
import com.quarelia.ent.omniserver.ServerConfig;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.Environment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The app of the first run: asks on the desktop to confirm the port that the server listens on, then takes the
 * user through the activation, until the {@link PortConfirmationController} is done.
 */
public class BootstrapApp {

	private BootstrapApp() {
	}

	/**
	 * Whether the port still has to be confirmed: on the desktop, until the user has confirmed it once.
	 */
	public static boolean needsPortConfirmation() {
		return Environment.isDesktop() && !Settings3.current.isPortConfirmed();
	}

	/**
	 * Creates the controller of the first run for the running server and registers its pages with the web
	 * server. The port listener hears of a port that the user chose instead, the finish callback of the end of
	 * the first run (done, restart, time-out or another port).
	 */
	public static PortConfirmationController create(Registrar registrar, ServerConfig server,
			OmniscopeServerConfigContainer config, Consumer<Integer> portListener, Runnable finishCallback,
			boolean verbose) {
		final PortConfirmationController controller = new PortConfirmationController(server, config,
				needsPortConfirmation(), portListener, null, finishCallback, verbose);
		if (controller.isDone()) return controller;

		final List<ServletContextHandler> contextHandlers = new ArrayList<>();
		final ServletContextHandler contextHandler = new ServletContextHandler();
		contextHandler.addServlet(new ServletHolder(new RequestServlet(controller.worker, Optional.empty(), false)), "/*");
		contextHandler.setContextPath("/" + controller.getName());
		contextHandlers.add(contextHandler);
		registrar.register(controller, contextHandlers);
		return controller;
	}
}
