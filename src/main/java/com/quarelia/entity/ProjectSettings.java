package com.quarelia.entity;

import com.quarelia.FileExtensions;
import com.quarelia.LoggingSetup;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.omniserver.security.AccessGuard;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

/**
 * The settings that the server's request handlers work with: the context of the running server, its folders,
 * its configuration and its log.
 */
public class ProjectSettings {

	public static final Logger LOG = LoggingSetup.getLogger(ProjectSettings.class.getName());

	private static volatile String value;

	/**
	 * The extensions that every user is offered in a folder, whatever the folder permissions: those of the file types
	 * that every installation lists (see FileExtensions.addDefaults).
	 */
	public static final String[] baseExtensions = { FileExtensions.core.extension, FileExtensions.basic.extension };

	/** The names of the project files that the server serves: those of the {@link #baseExtensions}. */
	public static final String[] PROJECT_FILTER = { "*." + FileExtensions.core.extension, "*." + FileExtensions.basic.extension };

	/** Works out what the folders that a request opens offer it. */
	private final AccessManager accessManager = new AccessManager();

	private final ServerContext context;

	/** The web server configuration of the server. */
	public final ServerSettings4 config;

	/** The same web server configuration, under the name that the page and API handlers read it by. */
	public final ServerSettings4 options;

	/** The error pages of the server; a failure is answered as the API's default handler answers it. */
	private final ErrorHandler2 errorHandler = new ErrorHandler2() {
		@Override
		public HttpResponse2 handleException(Throwable e, HttpRequest2 request) {
			return new DefaultErrorHandler(getLogger()).toResponse(e, request);
		}
	};

	/** The same error pages, under the name that the report exporter reads them by. */
	public final ErrorHandler2 responses = errorHandler;

	/** The page responses of the server's page handlers (WorkflowPageFactory). */
	final ResponseCache responseCache = new ResponseCache();

	public ProjectSettings(ServerContext context) {
		this.context = context;
		this.config = context.getConfig().omniWebServerConfig;
		this.options = this.config;
	}

	/** The error pages of the server: those of the requests that it refuses or that fail. */
	public ErrorHandler2 getErrorHandler() {
		return errorHandler;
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

	/** The server the settings are of: the same as {@link #getServerContext()}. */
	public ServerContext getServer() {
		return getServerContext();
	}

	public OmniscopeServerConfigContainer getConfigContainer() {
		return context.getConfigContainer();
	}

	/** Saves the changed configuration as the server's configuration (as the template folder handler applies it). */
	public void saveContainer(OmniscopeServerConfigContainer container) {
		context.applyConfig(container, false);
	}

	public Logger getLogger() {
		return context.getLogger();
	}

	/** The folder that the server serves. */
	/** The server configuration ({@link #config}). */
	public ServerSettings4 getConfiguration() {
		return config;
	}

	/** These settings, as the server's project hands them on ({@link ServerContext#getProject()}). */
	public ProjectSettings getSettings() {
		return this;
	}

	/** The access mode that the server's own pages are checked under: the configuration's ({@link ServerSettings4#getAccessMode()}). */
	public com.quarelia.AccessMode getInvocationContext() {
		return config.getAccessMode();
	}

	/** The root address the server serves on while it runs (the served folder's address), else null. */
	public Resource getBaseUrl() {
		return context.getSettings().getServingRootUrl(false);
	}

	/** The switches of the running program that the local client's sign-in depends on (see ClientGuard). */
	public com.quarelia.Settings3.State getFlags() {
		return com.quarelia.Settings3.current;
	}

	public Resource getRootResource() {
		return context.getRootResource();
	}

	/** The folder that the server serves. */
	public Resource getFolder() {
		return context.getServerFolder();
	}

	/** The http port of the server's web server, as its networking configuration sets it. */
	public Integer getHttpPort() {
		return getNetworkingConfig().port;
	}

	/**
	 * The folder that holds the server's projects (the folder that it serves): the local project templates folder of
	 * the configuration is resolved against it and must lie within it.
	 */
	/** Whether the server runs with its debug output on (the reports then show the full version). */
	public boolean isVerbose() {
		return com.quarelia.ent.omniserver.ServerLauncher.isVerbose();
	}

	/** Whether the reports may show the branch the version was built from. */
	public boolean isDetailedInfo() {
		return !options.hideBranchNameFromVersion;
	}

	public Resource getProjectFile() {
		return context.getRootFolder();
	}

	/** The base folder of the server. */
	public Resource getResource() {
		return context.getResource();
	}

	/** The sign-in session token that a request carries: sign-in is a stand-in here (nobody signed in), so none. */
	public String getSessionToken(HttpRequest2 request) {
		return null;
	}

	/** The home folder of the server: its base folder, which holds its configuration, logs and actions. */
	public Resource getHomeFolder() {
		return context.getResource();
	}

	/** The networking settings of the server: its addresses, ports and external base URL. */
	/** The server's external base URL, where one is set and applies (the web server answers other machines); else null. */
	public String getExternalBaseUrl(HttpRequest2 request) {
		final ServerNetworkingConfig networking = getNetworkingConfig();
		return networking.isBaseExternalUrlEnabled() ? networking.baseExternalUrl : null;
	}

	/** The folder configurations of the served folders, read as the permission checks read them (ModelHelper). */
	public FolderConfigHelper folderConfigs() {
		return new FolderConfigHelper(getConfigContainer().omniWebServerConfig.defaultFolderConfig, getRootResource(), getLogger());
	}

	public ServerNetworkingConfig getNetworkingConfig() {
		return getConfigContainer().globalConfig.networkingConfig;
	}

	/** Whether the web app hides the attribution logo. */
	public boolean isAttributionLogoHidden() {
		return config.hideAttributionLogo;
	}

	/** Works out what the folders that a request opens offer it, from its security context. */
	public AccessManager getAccessManager() {
		return accessManager;
	}

	/**
	 * Opens a folder of the server for a request: the context in which the folder is listed and its files are served,
	 * under the given permissions and with what the folder offers the request (null: what the permissions allow). A
	 * remote folder (one that the request's path redirects to) is its own root.
	 */
	public com.quarelia.entity.ServerContext openDirectory(HttpRequest2 request, SecurityContext securityContext, Resource folder, boolean remote,
			FolderPermissions2 permissions, FilterType accessRights) {
		final ServerContextOptions options = new ServerContextOptions();
		options.rootFolder = remote ? folder : getRootResource();
		options.baseFolder = folder;
		options.server = this;
		options.permissions = permissions;
		options.configSource = accessRights;
		options.logger = getLogger();
		options.name = folder == null ? null : folder.getName();
		options.secure = request.secure;
		final ServerContextBuilder builder = new ServerContextBuilder()
				.setSettings(this)
				.setResourceFile(request)
				.setSecurityProfile(securityContext);
		return new com.quarelia.entity.ServerContext(options, builder);
	}

	/**
	 * The security context of a request for a resource of the server, as {@link AccessGuard} signs the request in
	 * (the endpoint tells what the resource asks for); a request that nothing signs in is refused (401).
	 */
	public SecurityContext createSecurityContext(HttpRequest2 request, Resource resource, java.util.Optional<String> token,
			AbstractEndpoint endpoint, com.quarelia.ent.omniserver.ServerInfo serverInfo) {
		final SecurityContext securityContext = AccessGuard.authorize(new SecurityRequest(new ProviderContext(this), serverInfo,
				com.quarelia.ClientContext.fromRequest(request), resource, token, endpoint, false, true, false));
		if (securityContext == null)
			throw new com.quarelia.util.ServiceException(com.quarelia.util.HttpStatus2.CODE_401_UNAUTHORIZED, request.path);
		return securityContext;
	}

	/** The name of the server. */
	public String getName() {
		return context.getSettings().getName();
	}

	/** The name of the server, as a page for the request shows it (the same for every request). */
	public String getName(HttpRequest2 request) {
		return getName();
	}

	/** The server's sign-in settings: sign-in is a stand-in, so none is configured. */
	public com.quarelia.ent.omniserver.security.ServerAuthentication getAuthentication() {
		return com.quarelia.ent.omniserver.security.ServerAuthentication.NONE;
	}
}
