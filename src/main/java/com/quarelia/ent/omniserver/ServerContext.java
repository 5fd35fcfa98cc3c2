package com.quarelia.ent.omniserver;

import com.quarelia.ActivatedLicenceExpiryInfo;
import com.quarelia.FeatureGuard;
import com.quarelia.LoggingSetup;
import com.quarelia.datamodel.ItemLister;
import com.quarelia.ent.AiItemLister;
import com.quarelia.entity.ServerComponent;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.RuntimeInfo;
import com.quarelia.util.res.Resource;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.jena.ext.com.google.common.base.Function;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * The context of a running server: the folders and the configuration of its environment, its components and
 * its log. One context is current while the server runs; it runs only where the licence allows it.
 */
public class ServerContext implements ServerConfigAccessor, ServiceHost {

	private static volatile ServerContext current;

	/** Actions waiting for a server context (whenAvailable). */
	private static final List<java.util.function.Consumer<ServerContext>> WAITING = new java.util.ArrayList<>();

	/** The time zone that the server works out dates in. */
	public final TimeZone timeZone = TimeZone.getDefault();

	private final OmniServer server;
	private final AbstractOmniscopeServer environment;
	private final Logger logger;
	private volatile boolean running;
	private ConfigWatcher watcher;
	/** The scheduler and the web app of the server, created as it starts running. */
	private com.quarelia.ent.SchedulerService scheduler;
	private com.quarelia.ent.MobileWebAppService webApp;

	/** Set when a saved configuration differs from the one the server runs with, so that it takes a restart. */
	public final AtomicBoolean restartNeeded = new AtomicBoolean();

	/**
	 * The login provider of the admin pages' user, as the pages' settings take it; the server has no sign-in service
	 * of its own (sign-in is a stand-in), so it supplies none.
	 */
	public final java.util.function.Supplier<com.quarelia.entity.AdminAuthProvider> contextSupplier = () -> null;

	/** The bookmark that the web server's bookmark location names: the base of the pages that the server links to. */
	private volatile com.quarelia.BlockBookmark bookmarkBase;

	/** The sign-in of requests to the server (a stand-in that refuses every request; see ServerSecurity). */
	public com.quarelia.ent.omniserver.security.ServerSecurity getSecurity() {
		return com.quarelia.ent.omniserver.security.ServerSecurity.INSTANCE;
	}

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

	/**
	 * The configuration stored in the given file; where there is no such file, the defaults given (a new configuration
	 * where none are given).
	 */
	public static OmniscopeServerConfigContainer loadConfig(Resource file, OmniscopeServerConfigContainer defaults) throws Exception {
		if (file == null || !file.exists()) {
			return defaults != null ? defaults : new OmniscopeServerConfigContainer();
		}
		return (OmniscopeServerConfigContainer) file.readBean();
	}

	/** The configuration the server keeps: that of the running server, else the one a server starts with (the defaults). */
	public static OmniscopeServerConfigContainer getStoredConfig() {
		final ServerContext context = current;
		return context != null ? context.getConfig() : new OmniscopeServerConfigContainer();
	}

	public static ServerContext current() {
		return current;
	}

	public static ServerContext getInstance() {
		return current;
	}

	public static ServerContext getCurrent() {
		return current;
	}

	public static ServerContext get() {
		return current;
	}

	/** Runs the action on this thread with the current server context (null while no server runs). */
	public static void runInContext(final java.util.function.Consumer<ServerContext> action) {
		action.accept(current);
	}

	/** The context of the running server, or null while none runs. */
	public static ServerContext getActive() {
		final ServerContext context = current;
		return context != null && context.isRunning() ? context : null;
	}

	/** Runs the action with the server context now if a server runs, else once one is set. */
	public static void whenAvailable(final java.util.function.Consumer<ServerContext> action) {
		synchronized (WAITING) {
			if (current == null) {
				WAITING.add(action);
				return;
			}
		}
		action.accept(current);
	}

	static void setCurrent(ServerContext context) {
		final List<java.util.function.Consumer<ServerContext>> ready;
		synchronized (WAITING) {
			current = context;
			if (context == null || WAITING.isEmpty()) return;
			ready = new java.util.ArrayList<>(WAITING);
			WAITING.clear();
		}
		for (final java.util.function.Consumer<ServerContext> action : ready) {
			action.accept(context);
		}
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
		ItemLister.current = new AiItemLister();
		running = true;
		scheduler = new com.quarelia.ent.SchedulerService(this, this);
		webApp = new com.quarelia.ent.MobileWebAppService(this, this);
		server.getLogSources().add(scheduler);
		try {
			scheduler.start();
			webApp.startService();
		} catch (Exception e) {
			ErrorReporter2.report(e);
		}
	}

	void stop() {
		running = false;
		try {
			if (webApp != null) webApp.stopService();
			if (scheduler != null) scheduler.stop();
		} catch (Exception e) {
			ErrorReporter2.report(e);
		}
		if (scheduler != null) server.getLogSources().remove(scheduler);
		if (watcher != null) {
			watcher.stop();
			watcher = null;
		}
		if (current == this) current = null;
	}

	public boolean isRunning() {
		return running;
	}

	/** Fails unless the server runs. */
	public void requireActive() {
		if (!running) {
			throw new IllegalStateException();
		}
	}

	/** Whether the server runs and answers requests. */
	public boolean isReady() {
		return running && server.isEnabled();
	}

	/** Opens the server's page in the browser: the page of the given file where there is one (the path the desktop was asked to open). */
	public void open(java.util.Optional<String> path) {
		environment.launchOmniscopeX(path);
	}

	/** The server this context runs in. */
	public OmniServer getServerInstance() {
		return server;
	}

	/** The server's web server. */
	@Override
	public OmniServer getWebServer() {
		return server;
	}

	/** Where the server keeps its logs: its log folder. */
	@Override
	public ServiceHost.LogConfig getLogConfig() {
		return server;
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

	/** The folder of the data that the server serves, in which the folder quotas apply. */
	public Resource getDataRoot() {
		return environment.getOmniscopeFolder();
	}

	/** The folder that the server serves. */
	public Resource getRootFolder() {
		return environment.getOmniscopeFolder();
	}

	public Resource getRootResource() {
		return getRootFolder();
	}

	/** The scheduler's jobs as the server runs them: its job queue. */
	public com.quarelia.entity.JobManager getScheduler() {
		return com.quarelia.entity.JobManager.instance;
	}

	/** Where the server-wide settings (the AI settings that its admin pages check) are resolved: the folder it serves. */
	public Resource getServerSettings() {
		return getRootFolder();
	}

	/** The folder that the server serves, as the folder settings resolve their folders against it. */
	public Resource getRootPath() {
		return getRootFolder();
	}

	/** Resolves the local paths of this server's addresses to the files and folders that it serves. */
	public ServedPathResolver getHandler() {
		return new ServedPathResolver(this);
	}

	/** Whether the server's web app runs in debug mode. */
	public boolean isDebugMode() {
		return OmniWebApp.isDebugMode();
	}

	/** The port that the server's web server listens on (its OmniServer's; 0 while it is not running). */
	public int getPort() {
		return getSettings().getPort();
	}

	/** The addresses of the server's web server, with the network interface of each (its OmniServer's). */
	public com.quarelia.util.AddressProvider getProvider() {
		return getSettings().getAddressProvider();
	}

	/** The path of the folder below the root, encoded for a URL (ReportConfigBuilder: where a folder's permissions are defined). */
	public static String encodePath(final Resource root, final boolean readOnly, final Resource folder) {
		return com.quarelia.util.UrlUtil.encodePath(com.quarelia.util.res.ResourceLoader2.relativePath(root, folder));
	}

	/** The server as the project of its page and API handlers: its settings ({@link com.quarelia.entity.ProjectSettings}) over this context. */
	public com.quarelia.entity.ProjectSettings getProject() {
		return new com.quarelia.entity.ProjectSettings(this);
	}

	/** The path of the resource below the root (ProjectModelFixer.resolvePath), as {@link #encodePath} but not encoded; what the flag chooses nothing shows. */
	public static String resolvePath(final Resource root, final boolean useMountPoint, final Resource resource) {
		return com.quarelia.util.res.ResourceLoader2.relativePath(root, resource);
	}

	/** The path under which the server serves its pages: the context path of its base URL (BaseUrlResolver). */
	public String getBasePath() {
		return com.quarelia.ent.omniserver.xml.BaseUrlResolver.getContextPath();
	}

	/** The version of the program that the server runs (see {@link com.quarelia.util.BuildInfo#getVersion()}). */
	public String getVersion() {
		return com.quarelia.util.BuildInfo.getVersion();
	}

	/** The folder that the server serves; the projects that it finds lie within it. */
	@Override
	public Resource getServerFolder() {
		return getRootFolder();
	}

	/** The storage of the folder that the server serves: the projects opened from it sync with it. */
	public ServerStorage getStorage() {
		return new ServerStorage(getRootFolder());
	}

	/** The base folder of the server, which holds its configuration, logs and actions. */
	public Resource getResource() {
		return environment.getBaseFolder();
	}

	/** The root that the folders named in the configuration are resolved against. */
	public Resource getResources() {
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

	/** The configuration (the same as {@link #getConfig()}). */
	public OmniscopeServerConfigContainer getConfiguration() {
		return getConfig();
	}

	/** A copy of the configuration. */
	public OmniscopeServerConfigContainer getConfigContainer() {
		return getConfig();
	}

	/** The configuration that the server runs with (as {@link #getConfigContainer()}), for a holder that takes its own copy. */
	public OmniscopeServerConfigContainer getConfigContainerRef() {
		return getConfigContainer();
	}

	/** A value read from the configuration. */
	public <T> T readConfig(Function<OmniscopeServerConfigContainer, T> function) {
		return query(function);
	}

	/** A value selected from the configuration (the same reading as {@link #query}). */
	public <T> T select(Function<OmniscopeServerConfigContainer, T> function) {
		return query(function);
	}

	/** A value read from the configuration, for the server's warnings (the same reading as {@link #query}). */
	public <T> T getConfigValue(Function<OmniscopeServerConfigContainer, T> function) {
		return query(function);
	}

	/**
	 * The state of the licence that the server runs under, as its expiry: a licence that is missing or not valid
	 * counts as expired (see {@link RuntimeInfo#getExpiryInfo()}).
	 */
	public ActivatedLicenceExpiryInfo getLicenceState() {
		return RuntimeInfo.getExpiryInfo();
	}

	/** A value read from the configuration, for the folder quotas. */
	public <T> T mapConfig(Function<OmniscopeServerConfigContainer, T> function) {
		return query(function);
	}

	@Override
	public void applyConfig(OmniscopeServerConfigContainer container, boolean checkServerIds) {
		environment.applyConfig(container, checkServerIds);
	}

	/** Changes the configuration: the change is made on a copy of it, which the server then applies ({@link #applyConfig}). */
	public void writeConfig(java.util.function.Consumer<OmniscopeServerConfigContainer> change, boolean checkServerIds) {
		final OmniscopeServerConfigContainer config = getConfig().copy();
		change.accept(config);
		applyConfig(config, checkServerIds);
	}

	@Override
	public boolean isValid() {
		return environment.isValid();
	}

	@Override
	public boolean isModified() {
		return environment.isModified();
	}

	/** A copy of the configuration that the server was started with (see {@link AbstractOmniscopeServer#getConfig2()}). */
	public OmniscopeServerConfigContainer getRunningConfig() {
		return environment.getConfig2();
	}

	/** The folder whose resources the server's resource access settings cover. */
	public Resource getFoldersResource() {
		return getFolders();
	}

	/** The bookmark that the web server's bookmark location names, or null while none is set. */
	public com.quarelia.BlockBookmark getBookmark() {
		return bookmarkBase;
	}

	/** Takes the bookmark that the web server's bookmark location names as the server's bookmark base. */
	public java.util.function.Consumer<com.quarelia.BlockBookmark> getBookmarkBase() {
		return bookmark -> bookmarkBase = bookmark;
	}

	/** The server that this context runs in, whose web app serves the pages. */
	public OmniServer getServerInfo() {
		return server;
	}

	/** The settings that the server was started with. */
	public ServerConfig getOptions() {
		return server;
	}

	/** The tokens that the server's token endpoint issued. */
	public com.quarelia.entity.TokenStore getTokenStore() {
		return com.quarelia.entity.AuthorizationCodeStore.INSTANCE;
	}

	/** Whether the pages are shown read-only: while the configuration is not valid. */
	public boolean isAllowMissing() {
		return !isValid();
	}

	/** Whether the pages are shown read-only: while the licence does not let the server run. */
	public boolean isReadOnly() {
		return !running;
	}

	/**
	 * The web server configuration was saved: it takes effect when the server restarts, so a restart is needed
	 * while it differs from the one the server runs with.
	 */
	public static void applyWebServerConfig(OmniscopeServerConfigContainer config) {
		final ServerContext context = current;
		if (context == null) return;
		final OmniscopeServerConfigContainer running = context.getRunningConfig();
		final com.quarelia.entity.ServerSettings4 before = running == null ? null : running.omniWebServerConfig;
		final com.quarelia.entity.ServerSettings4 after = config.omniWebServerConfig;
		if (before == null ? after != null : after == null || !before.equalsSettings(after))
			context.restartNeeded.set(true);
	}

	/**
	 * The path under which the server that the configuration sets up serves the file, to open it in a new tab: its
	 * path below the server's folder, each part encoded for a URL; null where the server names no folder or the file
	 * lies outside it. (What the flag chooses nothing shows; the one caller passes false.)
	 */
	public static String openPath(OmniscopeServerConfigContainer config, boolean flag, Resource resource) {
		final String folderPath = config == null || config.omniWebServerConfig == null ? null : config.omniWebServerConfig.folder;
		if (folderPath == null) return null;
		final Resource folder = com.quarelia.util.res.ResourceLoader2.fromPath(folderPath);
		if (folder == null || !resource.isInside(folder)) return null;
		final StringBuilder path = new StringBuilder();
		for (final String part : com.quarelia.util.res.ResourceLoader2.relativePath(folder, resource).split("/")) {
			if (!part.isEmpty()) path.append('/').append(com.quarelia.util.TextUtil.encodeForUrl(part));
		}
		return path.toString();
	}

	/** Drops the lists of the resources that projects may access, until they are loaded again from the configuration. */
	public void resetResourceAccess() {
		com.quarelia.entity.NonAdminResourceAccess.INSTANCE.clear();
		com.quarelia.entity.AdminResourceAccess.INSTANCE.clear();
	}

	/** The root of the folders whose permissions the server keeps. */
	public Resource getPermissionsResource() {
		return getRootFolder();
	}
}
