package com.quarelia.ent.omniserver;

import com.quarelia.ClientGuard;
import com.quarelia.LoggingSetup;
import com.quarelia.Severity2;
import com.quarelia.util.AddressProvider;
import com.quarelia.util.ErrorReporter2;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.util.Optional;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

import com.quarelia.ent.bootstrapapp.BootstrapApp;
import com.quarelia.ent.bootstrapapp.PortConfirmationController;
import com.quarelia.ent.bootstrapapp.PortState;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.entity.RequestServlet;

/**
 * Runs the web server of the program's server: binds the configured port on the loopback address, registers
 * the web app through a {@link Registrar} and makes the {@link ServerContext} current.
 * On the first run the {@link BootstrapApp} asks to confirm the port and to activate first; the context only
 * starts running once that is done and the licence allows it; until then the web app answers with its status
 * and activation pages.
 */
public class OmniServer implements ServerConfig, ServiceHost.LogConfig {
	public static final String SERVER_LOG_NAME = "server.log";

	public static final Logger log = LoggingSetup.getLogger(OmniServer.class.getName());

	private static volatile OmniServer instance;

	private static String[] stringTable;

	public static String[] getStringTable() {
		return stringTable;
	}

	final String name;
	volatile AbstractOmniscopeServer controller;
	volatile TrayIcon trayIcon;

	private final Object lock = new Object();
	private Server webServer;
	private Registrar registrar;
	private ServerContext context;
	private PortConfirmationController bootstrap;
	private int port;
	private long idleTimeout;
	private final AddressProvider addresses = new WebServerAddresses();
	private final java.util.List<Throwable> warnings = new java.util.concurrent.CopyOnWriteArrayList<>();

	public OmniServer(String name) {
		this.name = name;
	}

	public static OmniServer getInstance() {
		return instance;
	}

	/**
	 * Whether the web server is up and answering.
	 */
	public boolean isEnabled() {
		synchronized (lock) {
			return webServer != null && webServer.isStarted();
		}
	}

	public String getName() {
		return name;
	}

	/** The context of the running server, or null while none runs. */
	public ServerContext getContext() {
		synchronized (lock) {
			return context;
		}
	}

	/** The path under which the web app serves its pages: the root (see {@link OmniWebApp#getPrefix()}). */
	public String getPathPrefix() {
		return "";
	}

	/** The port that the web server listens on, or 0 when it is not running. */
	@Override
	public int getPort() {
		synchronized (lock) {
			return port;
		}
	}

	/** The addresses of the web server: it listens on the loopback address of this machine. */
	@Override
	public AddressProvider getAddressProvider() {
		return addresses;
	}

	/** The addresses that the web server serves on. */
	public com.quarelia.ent.ServingSet getServingSet() {
		return new com.quarelia.ent.ServingSet(addresses.listAddresses());
	}

	/** The root address of the web server while it runs (the loopback one where orLocal), else null. */
	public com.quarelia.util.res.Resource getServingRootUrl(boolean orLocal) {
		return addresses.findAddress(orLocal);
	}

	/** The root address that the web server serves its services under while it runs (see {@link #getServingRootUrl}), else null. */
	public com.quarelia.util.res.Resource getRoot(boolean allowInstallation) {
		return getServingRootUrl(allowInstallation);
	}

	/** The addresses that the web server listens on (the loopback one among them where includeLocal), while it runs. */
	public java.util.List<com.quarelia.util.res.ServerBinding> getBindings(boolean includeLocal) {
		final java.util.List<com.quarelia.util.res.ServerBinding> bindings = new java.util.ArrayList<>();
		for (final com.quarelia.util.res.Resource address : addresses.listAddresses()) {
			bindings.add(new com.quarelia.util.res.ServerBinding(address));
		}
		return bindings;
	}

	/** The web server as other machines reach it. */
	public ExternalServer getExternalServer() {
		return new ExternalServer();
	}

	/** The web server as other machines reach it: its base external URL where one is set, else its root address. */
	public final class ExternalServer {
		/** The address other machines reach the server at (the same for every request). */
		public String getAddress(com.quarelia.util.HttpRequest2 request) {
			final String external = getConfig().globalConfig.networkingConfig.baseExternalUrl;
			if (external != null && !external.isEmpty()) {
				return external;
			}
			final com.quarelia.util.res.Resource root = getServingRootUrl(false);
			return root == null ? null : root.getLocation();
		}
	}

	/** The port of the web server's real-time connections: the port that it listens on (0 while it is not running). */
	public int getRtsPort() {
		return getPort();
	}

	/** The web apps that the web server serves the folders of the server's services with ({@link com.quarelia.ent.WebServerFactory}), by their settings. */
	private final java.util.Map<com.quarelia.entity.ProjectSettings, ServletContextHandler> served = new java.util.concurrent.ConcurrentHashMap<>();

	/** The web server serves the folder of the given settings: their web app answers the requests under its root. */
	public void serve(com.quarelia.entity.ProjectSettings settings) {
		final com.quarelia.entity.ProjectWebApp app = new com.quarelia.entity.ProjectWebApp(settings);
		final ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(new RequestServlet(app, Optional.of(app.getName()), false)), "/*");
		handler.setContextPath("/");
		served.put(settings, handler);
		registrar.register(app, java.util.Collections.singletonList(handler));
	}

	/** The web server no longer serves the folder of the given settings. */
	public void release(com.quarelia.entity.ProjectSettings settings) {
		final ServletContextHandler handler = served.remove(settings);
		if (handler != null) registrar.unregister(handler);
	}

	/** Whether a view of the server's status should refresh: the web server runs. */
	public boolean shouldStart() {
		return addresses.isActive();
	}

	/** Whether a view of the server's status should stop refreshing: the web server does not run. */
	public boolean shouldStop() {
		return !addresses.isActive();
	}

	public String getVersion() {
		final Object version = com.quarelia.AppInfo.getVersion();
		return version == null ? null : version.toString();
	}

	/** The faults that the last start met and went on past. */
	@Override
	public java.util.List<Throwable> getWarnings() {
		return java.util.Collections.unmodifiableList(warnings);
	}

	public AbstractOmniscopeServer getController() {
		return controller;
	}

	/** The web server's contexts as its services registered them (null before it starts). */
	public Registrar getServer() {
		return registrar;
	}

	public Registrar getRegistrar() {
		return registrar;
	}

	/** The folder of the server's logs: that of the environment it runs in. */
	/** The services of the server, each with the log files it keeps (the logs page lists them). */
	public java.util.List<com.quarelia.ent.AbstractService> getLogSources() {
		return logSources;
	}

	private final java.util.List<com.quarelia.ent.AbstractService> logSources = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The number of the server's jobs running now. */
	public int getActiveProcessCount() {
		return com.quarelia.entity.JobManager.instance.getRunningCount();
	}

	/** The number of the server's jobs that may run at once. */
	public int getMaxProcessCount() {
		return com.quarelia.entity.JobManager.instance.getMaxRunning();
	}

	public com.quarelia.util.res.Resource getLogFolder() {
		return controller.getLogFolder();
	}

	/** The path of the server's log folder. */
	@Override
	public String getLogFolderPath() {
		return getLogFolder().getFilePath();
	}

	/** The server's own log file, {@link #SERVER_LOG_NAME} in its log folder. */
	public com.quarelia.util.res.Resource getServerLog() {
		return getLogFolder().getChild(SERVER_LOG_NAME);
	}

	/** The configuration of the environment the server runs in. */
	public OmniscopeServerConfigContainer getConfig() {
		return controller.getConfig();
	}

	/** A value read from the configuration. */
	public <T> T readConfig(java.util.function.Function<OmniscopeServerConfigContainer, T> function) {
		return controller.query(function::apply);
	}

	/** Applies and keeps the given configuration (see {@link ServerConfigAccessor#setConfig}). */
	public void saveConfig(OmniscopeServerConfigContainer config) {
		controller.setConfig(config);
	}

	/**
	 * Start the server on the folders and the configuration of the given environment.
	 */
	public void start(AbstractOmniscopeServer environment) {
		this.controller = environment;
		instance = this;
		startServer();
	}

	protected void startServer() {
		synchronized (lock) {
			if (webServer != null) return;
			warnings.clear();
			listen(controller.query(config -> config.globalConfig.port), controller.query(config -> config.globalConfig.networkingConfig));
			OmniWebApp.create(registrar);

			context = new ServerContext(this, controller);
			ServerContext.setCurrent(context);
			bootstrap = BootstrapApp.create(registrar, this, controller.getConfig(), this::onPortChosen,
					this::onBootstrapFinished, ServerLauncher.isVerbose());
			if (bootstrap.isDone()) context.start();
		}
		if (isActive()) installTray();
		onStarted();
	}

	/**
	 * Brings the web server up on the given port of the loopback address (0: a free one), with no web app yet; the
	 * services register theirs through the {@link Registrar}. A client is accepted on the port that it listens on
	 * ({@link ClientGuard}).
	 */
	void listen(int configuredPort, ServerNetworkingConfig networking) {
		synchronized (lock) {
			final QueuedThreadPool pool = new QueuedThreadPool();
			if (networking != null) {
				pool.setMaxThreads(networking.maxRequestProcessingPool == null ? ServerNetworkingConfig.DEFAULT_MAX_REQUEST_PROCESSING_POOL : networking.maxRequestProcessingPool);
				pool.setMinThreads(networking.minRequestProcessingPool == null ? ServerNetworkingConfig.DEFAULT_MIN_REQUEST_PROCESSING_POOL : networking.minRequestProcessingPool);
			}
			final Server server = new Server(pool);
			final ServerConnector connector = new ServerConnector(server);
			connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
			connector.setPort(configuredPort);
			server.addConnector(connector);

			final ContextHandlerCollection handlers = new ContextHandlerCollection();
			server.setHandler(handlers);
			registrar = new Registrar(handlers);
			ClientGuard.install(guardOwner);

			try {
				server.start();
			} catch (Exception e) {
				ClientGuard.uninstall(guardOwner);
				try {
					server.stop();
				} catch (Exception e2) {
					e.addSuppressed(e2);
				}
				throw new IllegalStateException(e);
			}
			webServer = server;
			port = connector.getLocalPort();
			idleTimeout = connector.getIdleTimeout();
			log.info(name + " listening on http://" + connector.getHost() + ":" + port + "/");
		}
	}

	/**
	 * Stop the web server and the context.
	 */
	public void stop() {
		stopServer();
		onStop();
	}

	/**
	 * Stop the web server and start it again on the current configuration.
	 */
	public void restart() {
		stopServer();
		startServer();
		onRestart();
	}

	/**
	 * The user chose another port on the first run: the configuration takes it, and the server restarts on it.
	 */
	private void onPortChosen(int chosenPort) {
		final OmniscopeServerConfigContainer config = controller.getConfig();
		if (config.globalConfig == null || config.globalConfig.port == chosenPort) return;
		config.globalConfig.port = chosenPort;
		controller.applyConfig(config, false);
	}

	/**
	 * The first run has ended: the context starts once it is done; on another port or a restart the server
	 * starts again, on a time-out it stops. The web server is stopped from a thread of its own, not from the
	 * request that ended the first run.
	 */
	private void onBootstrapFinished() {
		final PortConfirmationController finished = bootstrap;
		if (finished == null) return;
		if (finished.isDone()) {
			synchronized (lock) {
				if (context != null && !context.isRunning()) context.start();
			}
		} else if (finished.isStopForRestart() || finished.getState() == PortState.CONFIRMED_DIFFERENT_PORT) {
			new Thread(this::restart, name + " restart").start();
		} else if (finished.isTimedOut()) {
			new Thread(this::stop, name + " stop").start();
		}
	}

	private void stopServer() {
		synchronized (lock) {
			bootstrap = null;
			if (context != null) {
				context.stop();
				context = null;
			}
			if (webServer != null) {
				try {
					webServer.stop();
				} catch (Exception e) {
					ErrorReporter2.report(e);
				}
				webServer = null;
				port = 0;
				served.clear();
				ClientGuard.uninstall(guardOwner);
			}
		}
		if (trayIcon != null) {
			SystemTray.getSystemTray().remove(trayIcon);
			trayIcon = null;
		}
	}

	/**
	 * Wait until the web server has stopped.
	 */
	public void join() throws InterruptedException {
		final Server server;
		synchronized (lock) {
			server = webServer;
		}
		if (server != null) server.join();
	}

	protected boolean isWindowed() {
		return false;
	}

	/**
	 * Whether the server shows itself on the desktop (a window or a tray icon).
	 */
	protected boolean isActive() {
		return isWindowed() && !GraphicsEnvironment.isHeadless();
	}

	protected void onStarted() {
		log.info(name + " started");
	}

	protected void onRestart() {
		log.info(name + " restarted");
	}

	protected void onStop() {
		log.info(name + " stopped");
		if (instance == this) instance = null;
	}

	private void installTray() {
		if (!SystemTray.isSupported()) return;
		final Image image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		final TrayIcon icon = new TrayIcon(image, name);
		icon.setImageAutoSize(true);
		icon.addMouseListener(new MouseClickHandler(this));
		try {
			SystemTray.getSystemTray().add(icon);
			trayIcon = icon;
		} catch (Exception e) {
			warnings.add(e);
			ErrorReporter2.report(e);
		}
	}

	/**
	 * A click on the tray icon opens the server's page.
	 */
	void handleClick() {
		controller.launchOmniscopeX(Optional.empty());
	}

	/**
	 * Logs a message of the server, and pops it up from the tray icon where there is one.
	 */
	void handle(String title, String message, Severity2 severity) {
		final Level level;
		switch (severity) {
		case ERROR:
			level = Level.ERROR;
			break;
		case WARNING:
			level = Level.WARN;
			break;
		default:
			level = Level.INFO;
			break;
		}
		log.log(level, title + ": " + message);
		if (trayIcon != null) new TrayCallback(this).handle(title, message, severity);
	}

	/** What the {@link ClientGuard} accepts clients of: the web server, on the port that it listens on. */
	private final GuardOwner guardOwner = new GuardOwner();

	private final class GuardOwner extends com.quarelia.ValueHolder2<AddressProvider, OmniscopeServerConfigContainer> {

		GuardOwner() {
			value = addresses;
		}

		/** The web server's addresses: the same whatever the configuration. */
		@Override
		protected AddressProvider loadValue(OmniscopeServerConfigContainer config) {
			return addresses;
		}

		/** The port that the web server listens on, or null while it is not running. */
		@Override
		public Integer getCount() {
			return addresses.getPort();
		}

		/** The web server keeps no registry of request handlers: its services register with the {@link Registrar}. */
		@Override
		public com.quarelia.util.Registry getResultKind() {
			return null;
		}
	}

	/** The web server as an {@link AddressProvider}: its loopback address and port while it runs. */
	private final class WebServerAddresses implements AddressProvider {

		@Override
		public void stop() {
			OmniServer.this.stop();
		}

		@Override
		public void start3() {
			startServer();
		}

		@Override
		public com.quarelia.util.res.Resource findAddress(boolean orLocal) {
			final int current = getPort();
			if (current == 0) {
				return null;
			}
			try {
				return new com.quarelia.util.res.Resource(new java.net.URL("http", InetAddress.getLoopbackAddress().getHostAddress(), current, "/"));
			} catch (java.net.MalformedURLException e) {
				return null;
			}
		}

		@Override
		public java.util.List<com.quarelia.util.res.Resource> listAddresses() {
			final com.quarelia.util.res.Resource address = findAddress(true);
			return address == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(address);
		}

		@Override
		public boolean isActive() {
			synchronized (lock) {
				return webServer != null;
			}
		}

		@Override
		public boolean isReady() {
			return isEnabled();
		}

		@Override
		public Integer getPort() {
			final int current = OmniServer.this.getPort();
			return current == 0 ? null : Integer.valueOf(current);
		}

		/** The idle timeout of the web server's connections in milliseconds, or null while it is not running. */
		@Override
		public Integer getTimeout() {
			synchronized (lock) {
				return webServer == null ? null : Integer.valueOf((int) Math.min(Integer.MAX_VALUE, idleTimeout));
			}
		}

		@Override
		public java.util.List<com.quarelia.util.Pair3<com.quarelia.util.res.Resource, java.net.NetworkInterface>> listInterfaceAddresses() {
			final java.util.List<com.quarelia.util.Pair3<com.quarelia.util.res.Resource, java.net.NetworkInterface>> result = new java.util.ArrayList<>();
			final com.quarelia.util.res.Resource address = findAddress(true);
			if (address != null) {
				try {
					result.add(new com.quarelia.util.Pair3<>(address, java.net.NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress())));
				} catch (java.net.SocketException e) {
					ErrorReporter2.report(e);
				}
			}
			return result;
		}
	}
}
