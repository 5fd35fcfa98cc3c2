/*
 * Holds the web server networking settings as an admin bean and maps its public fields to and from
 * a ServerNetworkingConfig and its SessionConfig. readFromContext fills the fields from the
 * holder's server config, and writeToContext copies them back; both paths pass the single-session
 * flag through a licence feature check, and writing also gates the run-web-server flag on the
 * licence. Annotations on the type and fields supply section grouping, labels, display conditions
 * and numeric ranges. The copy constructor, copyFieldsFrom, both equality methods and hashCode
 * each walk the same field list, so a new field has to be added to every one of them. The nested
 * SSL and redirection settings are delegated to their own beans through readFromPersistence and
 * load.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ToggleMode;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.ent.omniserver.xml.SessionConfig;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Licensing;
import com.quarelia.Licence;

/**
 * Groups the fields into seven named sections, General, Http, Https, SSL Configuration, URL
 * projects sharing, Url Redirection and Advanced. Plain fields are listed by name under params,
 * while the two nested beans are named through summary. The Advanced section is marked hidden, and
 * several entries carry readOnly = true.
 */
@RestApiSpec({
	// The General section lists runWebServer, allowLocalhostDesktopExperience and bindAddress,
	// each with readOnly = true.
	@ApiInfo(
			path = "General",
			value = {
					@RestApiTypeDoc(params = @RestMethodOptions(value = "runWebServer", readOnly = true)),
					@RestApiTypeDoc(params = @RestMethodOptions(value = "allowLocalhostDesktopExperience", readOnly = true)),
					@RestApiTypeDoc(params = @RestMethodOptions(value = "bindAddress", readOnly = true))
			}
	),
	@ApiInfo(
			path = "Http",
			value = @RestApiTypeDoc(params = {@RestMethodOptions(value = "enableHttp"), @RestMethodOptions(value = "httpListeningPort")})
	),
	@ApiInfo(
			path = "Https",
			value = {
					@RestApiTypeDoc(params = { @RestMethodOptions(value = "enableHttps"), @RestMethodOptions(value = "httpsListeningPort")}),
					@RestApiTypeDoc(params = {@RestMethodOptions(value = "redirectHttpToHttps"), @RestMethodOptions(value = "enableHttp2")})
			}
	),
	@ApiInfo(
			path = "SSL Configuration",
			title = "Configure the path and the password of the keystore containing the SSL certificate to secure the traffic over HTTPS. \n" +
					" \n" +
					" For reference, follow instructions in [SSL configuration guide](https://docs.example/ssl-configuration-guide)",
			value = @RestApiTypeDoc(summary = "sslConfiguration"
			)
	),
	@ApiInfo(
			path = "URL projects sharing",
			value = {
					@RestApiTypeDoc(params = {@RestMethodOptions(value = "baseExternalUrl", readOnly = true)}),
					@RestApiTypeDoc(params = @RestMethodOptions(value = "enableOembedEndpoint", readOnly = true))
			}
	),
	@ApiInfo(
			path = "Url Redirection",
			title = "Configures the Omniscope Web Server to perform client redirection for specified URLs/hosts.",
			value = @RestApiTypeDoc(summary = "urlRedirection")
	),
	@ApiInfo(
			path = "Advanced",
			hidden = true,
			value = {
				@RestApiTypeDoc(params = @RestMethodOptions(value = "maxConcurrentSessions", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "sessionTimeoutInMinutes", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "ioIdleTimeout", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "maxRequestProcessingPool", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "maxDataIntensiveProcessingPool", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "dataIntensiveProcessingQueueTimeout", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "minRequestProcessingPool", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "enableWebSocket", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "enableWebSocketCompression", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "showConnectedUserIndicators", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "enableSingleSessionPerIdentity", readOnly = true))
			}
	)
})
@TypeInfo(value = "WebServerNetworkCategoryItemOptions", group = "WelcomeApp")
public class WebServerNetworkOptions extends AdminCategoryItem<WebServerNetworkOptions> {

	// Defaults to false. writeToContext stores it only when the licence reports that an external
	// web server may be used, so ticking it without that licence persists false, and the next
	// readFromContext shows it unticked again.
	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Run external web server",
		description = "Run Omniscope as a server to enable multi-user experience such as sharing your projects and collaborating with others.\n\n" +
				"If this option is ticked then Project resource access settings if configured will take effect even if you access on localhost. " +
				"If unticked and you are accessing on localhost, then projects will have access to all files and folders.\n\n" +
				"Restart of the Omniscope is required if you change this setting. Not available in the free edition."
	)
	public boolean		runWebServer = false;
	
	// Shown only while runWebServer is true. It is still read and written unconditionally, so the
	// stored value survives while the condition hides it.
	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Local desktop experience",
		condition = @RestParameter(name = "runWebServer", matchMode = ConditionOperator.IS_TRUE),
		description = "Allow access to Omniscope from the local system desktop environment. Recommended if you are on a desktop computer only."  +
			" Implicitly enabled if 'Run external web server' is not ticked." +
			" You should untick this if you are running Omniscope as a production server. " +
			"If unticked, and access to Omniscope via the web is lost due to misconfiguration or lost passwords, the Setup Console command-line tool should be used to restore access." +
			" Printing blocks require this option to remain ticked."
	)
	public boolean			allowLocalhostDesktopExperience = true;
	
	// The initial "*" lasts only until readFromContext, which copies whatever the config holds,
	// including null. The equality and hash methods tolerate a null value.
	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Listening address",
		description = "The Omniscope Web Server listening address. If you use * wildcard the server will accept connections on all local network adapter addresses."
	)
	public String		bindAddress = "*";

	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Use HTTP protocol",
		description = "Enable the HTTP protocol"
	)
	public boolean		enableHttp = true;

	// A primitive int with no initializer, so it is 0 on a freshly constructed bean, which is
	// below the declared min of 1, until readFromContext fills it. It maps to the config field
	// port rather than to a field of the same name.
	@ColumnSpec(label = "Listening HTTP port", type = FieldType2.NUMBER,
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), min = 1,
			condition = @RestParameter(name="enableHttp", matchMode = ConditionOperator.IS_TRUE),
			description = "The HTTP port to run the Omniscope Web Server on. Default 80, the standard port for web servers")
	public int			httpListeningPort;
	
	// Drives the display condition of httpsListeningPort, enableHttp2, redirectHttpToHttps and
	// sslConfiguration. It also gates the stored redirect flag in writeToContext.
	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Use HTTPS protocol",
		description = "Enable the HTTPS protocol"
	)
	public boolean		enableHttps = false;
	
	// Accepts 1 to 65535 and, like the HTTP port, starts at 0 on a new bean. It maps to the config
	// field httpsport.
	@ColumnSpec(label = "Listening HTTPS port", type = FieldType2.NUMBER, min = 1, max = 65535,
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
			condition = @RestParameter(name="enableHttps", matchMode = ConditionOperator.IS_TRUE),
			description = "The HTTPS port to run the Omniscope Web Server on. Default 443."
	)
	public int			httpsListeningPort;

	// Defaults to true and is written through even when HTTPS is off, because the condition only
	// affects display.
	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Enable HTTP2 (over https)",
		condition = @RestParameter(name = "enableHttps", matchMode = ConditionOperator.IS_TRUE),
		description = "HTTP2 improves the efficiency of the HTTP protocol, and is only available under HTTPS."
	)
	public boolean		enableHttp2 = true;

	// The value kept here can be true while HTTPS is off. writeToContext stores false in that
	// case, because it combines this flag with the HTTPS flag it has just written.
	@ColumnSpec(
		type = FieldType2.BOOLEAN,
		label = "Redirect HTTP to HTTPS",
		condition = @RestParameter(name="enableHttps", matchMode = ConditionOperator.IS_TRUE),
		description = "Enable to redirect HTTP requests to HTTPS"
	)
	public boolean		redirectHttpToHttps = false;

	// Created eagerly so that readFromContext can call readFromPersistence on it without a null
	// check. The copy paths set it to null only when the source's value is null.
	@ColumnSpec(
			nested = true, condition = @RestParameter(name = "enableHttps", matchMode = ConditionOperator.IS_TRUE)
	)
	public WebServerSSLConfiguration sslConfiguration = new WebServerSSLConfiguration();
	
	// Null by default. Its emptiness is what enableOembedEndpoint's NOT_EMPTY condition tests, so
	// clearing it hides that option.
	@ColumnSpec(
			type = FieldType2.TEXT,
			label = "External URL domain", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "The base URL Omniscope will use to create links to reports, etc., for sharing purposes.\n" + 
					"For an externally facing production server, typically you should use https://DOMAIN_NAME where DOMAIN_NAME is where your Omniscope server can be reached externally.\n" +
					"Omniscope will use this to generate links such as [External base URL]/pathtofile/project.iox/r/myreport.\n" +
						"The url is intended to contain the scheme (http or https) and the port number (if different from the default one).\n" +
					"Ignored if \"Run web server\" is disabled.\n" +
					"Leave it empty to have links using the network adapter IP addresses as base URL.",
			cardinality = Cardinality.ONE_AND_HALF
	)
	public String baseExternalUrl;

	// A boxed Boolean, so null is a third state distinct from false. It is copied, compared and
	// hashed null-safely in every method below.
	@ColumnSpec(
			type = FieldType2.BOOLEAN, label = "OEmbed endpoint",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			toggle = ToggleMode.ENABLE,
			condition = @RestParameter(name = "baseExternalUrl", matchMode = ConditionOperator.NOT_EMPTY),
			visibility = Visibility.ALL,
			description = "Enable OEmbed endpoint, to allow a website (e.g. Medium.com, WordPress) to display embedded content when a user posts a link to a project or report hosted on this Omniscope instance. \n" +
					" \n" +
					" **\"External URL domain\"** must be populated to specify the base URL Omniscope is running on that will be used for embedded representation of a URL on third party sites. \n" +
					" \n" +
					" Finally, to allow cross domain embedding you need to enable [\"Allow render in any <iframe>\"](/_admin_/wsgeneral) option in General > Advanced settings."
	)
	public Boolean enableOembedEndpoint;

	// Carries no ColumnSpec and is exposed only through the Url Redirection section's summary. Its
	// contents move through readFromPersistence and load with the same holder as the SSL bean.
	public WebServerUrlRedirection urlRedirection = new WebServerUrlRedirection();

	// Stored in the networking config's SessionConfig rather than in the config itself. A boxed
	// Long allows null, and the initial 10000 is replaced by the SessionConfig value on read.
	@ColumnSpec(label = "Concurrent open sessions", type = FieldType2.NUMBER, min = 1,
			description = "Set the maximum number of open sessions. A session here is intended " +
					"as a client-server communication channel open (i.e. a browser tab playing with a Omniscope file). " +
					"Leave it empty for unlimited client sessions."
	)
	public Long maxConcurrentSessions = 10000L;

	// The initial 7200 minutes works out to 120 hours, or 5 days. Like the previous field, it
	// lives in SessionConfig and is overwritten on read.
	@ColumnSpec(label = "Session Timeout", type = FieldType2.NUMBER, min = 1,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "Set the session timeout measured in minutes. " +
					"Leave it empty for never-expiring sessions."
	)
	public Long sessionTimeoutInMinutes = 7200L;
	
	// A primitive that also lives in SessionConfig, so it is copied from the fallback
	// SessionConfig when the config has none.
	@ColumnSpec(label = "Show connected users indicators", type = FieldType2.BOOLEAN,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "If ticked users who have edits permissions to project/reports will be able see "
				+ "who's actively working on the same project/reports with their profile icons shown on the "
				+ "toolbar."
	)
	public boolean showConnectedUserIndicators = true;

	// The upper bound 60*60*24 is 86400 seconds. A null value passes through readFromContext and
	// writeToContext unchanged, so this bean never substitutes a default.
	@ColumnSpec(label = "I/O idle timeout", type = FieldType2.NUMBER, min = 1, max = 60*60*24 /* day in seconds */,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "The maximum blocking time waiting for read or write on a TCP/IP connection, " +
					"in seconds. If unspecified, will be 30."
	)
	public Integer ioIdleTimeout = null;

	// Bounded 1 to 10000. Null passes through both directions untouched, as it does for the three
	// pool and queue fields that follow.
	@ColumnSpec(label = "Max request processing pool", type = FieldType2.NUMBER, min = 1, max = 10000,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "The maximum number of threads in the request processing pool. Determines the " +
					"maximum number of http requests that can be served simultaneously. If unspecified, will be 200."
	)
	public Integer maxRequestProcessingPool = null;

	// Uses the same 1 to 10000 bounds and the same null pass-through as the previous field.
	@ColumnSpec(label = "Max request data intensive processing pool", type = FieldType2.NUMBER, min = 1, max = 10000,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "The maximum number of data intensive threads in the processing pool. Determines the " +
					"maximum number of data intensive http requests that can be served simultaneously. If unspecified, will " +
					"be based on CPU count."
	)
	public Integer maxDataIntensiveProcessingPool = null;

	// The value is in seconds, with bounds of 1 to 10000, so at most about 2.8 hours. Null passes
	// through unchanged.
	@ColumnSpec(label = "Data intensive request queuing time out (in seconds)", type = FieldType2.NUMBER, min = 1, max = 10000,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "The maximum time (measured in seconds) a data intensive request can stay enqueued " +
					"without before starting its execution. Note that this is not a timeout on the execution of a data intensive " +
					"request, but for how long the request can stay enqueued. If unspecified, will be 60 seconds."
	)
	public Integer dataIntensiveProcessingQueueTimeout = null;

	// No cross-check against maxRequestProcessingPool is done here. Both values are copied
	// independently.
	@ColumnSpec(label = "Min request processing pool", type = FieldType2.NUMBER, min = 1, max = 10000,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			description = "The minimum number of threads in the request processing pool. " +
					"If unspecified, will be 1"
	)
	public Integer minRequestProcessingPool = null;

	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Enable WebSocket",
			description = "Enable Web Socket, a protocol providing full-duplex communication channels over a single TCP connection."
	)
	public boolean enableWebSocket = false;

	// Shown only while enableWebSocket is true, but read and written independently of it.
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "WebSocket compression",
			description = "Enable Web Socket per message deflate compression to optimise message exchanging.",
			condition = @RestParameter(name = "enableWebSocket", matchMode = ConditionOperator.IS_TRUE)
	)
	public boolean enableWebSocketCompression = false;


	// Read and written only through the licence feature canUseSingleSessionPerUser. Ticking it
	// without that feature is stored as false and reads back as false.
	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Limit to one session per user",
			description = "If ticked, only one browser session at a time is allowed for each " +
					"authenticated user. If the licence has limited seats, this will ensure one user " +
					"cannot consume multiple seats using different devices. \n" +
					"\n" +
					"Requires Omniscope to run as external web server and either a Business or Enterprise licence. " +
					"This setting is always enabled when using a Sandbox licence. " +
					"The behaviour is enforced by the licence and cannot be disabled, even if this option is changed."
	)
	public boolean enableSingleSessionPerIdentity = false;

	// Leaves every field at its initializer, so both ports are 0 until readFromContext runs.
	public WebServerNetworkOptions() {
	}

	// Overwrites every field of this bean from the holder's server config, including the nested
	// SSL and redirection beans. It must therefore run before the bean is shown if the display is
	// to match the stored settings.
	@Override
	public void readFromContext(RefreshOwner serverConfigHolder) {
		ServerNetworkingConfig networkingConfig = serverConfigHolder.serverConfig.networkingConfig.get2();

		// Most values are copied one-to-one. The port fields are the exceptions, coming from port
		// and httpsport.
		runWebServer = networkingConfig.runWebServer;
		allowLocalhostDesktopExperience = networkingConfig.allowLocalhostDesktopExperience;
		bindAddress = networkingConfig.bindAddress;
		enableHttp = networkingConfig.enableHttp;
		httpListeningPort = networkingConfig.port;
		enableHttps = networkingConfig.enableHttps;
		httpsListeningPort = networkingConfig.httpsport;
		enableHttp2 = networkingConfig.enableHttp2;
		redirectHttpToHttps = networkingConfig.redirectHttpToHttps;
		// Hands the stored SSL context and the holder to the existing nested bean, which fills
		// itself in place.
		sslConfiguration.readFromPersistence(networkingConfig.sslContext, serverConfigHolder);
		baseExternalUrl = networkingConfig.baseExternalUrl;
		enableOembedEndpoint = networkingConfig.enableOembedEndpoint;
		urlRedirection.readFromPersistence(networkingConfig.redirectConfig, serverConfigHolder);
		// Starts from a fresh SessionConfig so that a config without session settings still yields
		// values, namely the SessionConfig defaults, instead of failing on a null dereference
		// below.
		SessionConfig session = new SessionConfig();
		
		// Only a present sessionConfig replaces the fallback. Its three fields are then read
		// whatever they hold, null included.
		if(networkingConfig.sessionConfig != null)
			session = networkingConfig.sessionConfig;
		
		maxConcurrentSessions = session.maxConcurrentSessions;
		sessionTimeoutInMinutes = session.sessionTimeoutInMinutes;
		showConnectedUserIndicators = session.showConnectedUserIndicators;
		ioIdleTimeout = networkingConfig.ioIdleTimeout;
		maxRequestProcessingPool = networkingConfig.maxRequestProcessingPool;
		maxDataIntensiveProcessingPool = networkingConfig.maxDataIntensiveProcessingPool;
		dataIntensiveProcessingQueueTimeout = networkingConfig.dataIntensiveProcessingQueueTimeout;
		minRequestProcessingPool = networkingConfig.minRequestProcessingPool;
		enableWebSocket = networkingConfig.enableWebSocket;
		enableWebSocketCompression = networkingConfig.enableWebSocketCompression;
		// The stored flag is ANDed with the licence feature. For example, if the config says true
		// but canUseSingleSessionPerUser is false, the field becomes false and the admin sees it
		// unticked.
		enableSingleSessionPerIdentity = networkingConfig.enableSingleSessionPerIdentity
				&& Licensing.getFeatures().canUseSingleSessionPerUser;
	}

	// Writes this bean's values into the networking config held by serverConfigHolder, mutating
	// that object in place. Fields assigned before any exception is thrown remain changed.
	@Override
	public void writeToContext(RefreshOwner serverConfigHolder) throws ContextualException {
		String[] bindingDefaults = BeanVisitor.getDefaults();
		// Fields are assigned directly on this object, so anything else referencing the same
		// config sees each change at once.
		ServerNetworkingConfig networkingConfig = serverConfigHolder.serverConfig.networkingConfig;

		// The requested flag is ANDed with the licence check. For example, runWebServer true on a
		// licence without external web server support stores false.
		networkingConfig.runWebServer = runWebServer && Licence.instance.canUseExternalWebServer();
		networkingConfig.allowLocalhostDesktopExperience = allowLocalhostDesktopExperience;
		networkingConfig.bindAddress = bindAddress;
		networkingConfig.enableHttp = enableHttp;
		networkingConfig.port = httpListeningPort;
		networkingConfig.enableHttps = enableHttps;
		networkingConfig.httpsport = httpsListeningPort;
		networkingConfig.enableHttp2 = enableHttp2;
		// Reads back the enableHttps value assigned above, so this line must stay after that
		// assignment. For example, enableHttps false with redirectHttpToHttps true stores false.
		networkingConfig.redirectHttpToHttps = networkingConfig.enableHttps && redirectHttpToHttps;
		// The nested SSL bean builds the context to store from its own fields and the holder. The
		// same pattern is used for the redirect config below.
		networkingConfig.sslContext = sslConfiguration.load(serverConfigHolder);
		networkingConfig.baseExternalUrl = baseExternalUrl;
		networkingConfig.enableOembedEndpoint = enableOembedEndpoint;
		networkingConfig.redirectConfig = urlRedirection.load(serverConfigHolder);
		// Creates the session sub-config on first write, so the three assignments below never
		// dereference null.
		if(networkingConfig.sessionConfig == null)
			networkingConfig.sessionConfig = new SessionConfig();
		// Boxed values, including null, are stored as they are, so an empty field in the admin
		// form clears the stored limit.
		networkingConfig.sessionConfig.maxConcurrentSessions = maxConcurrentSessions;
		networkingConfig.sessionConfig.sessionTimeoutInMinutes = sessionTimeoutInMinutes;
		networkingConfig.sessionConfig.showConnectedUserIndicators = showConnectedUserIndicators;
		networkingConfig.ioIdleTimeout = ioIdleTimeout;
		networkingConfig.maxRequestProcessingPool = maxRequestProcessingPool;
		networkingConfig.maxDataIntensiveProcessingPool = maxDataIntensiveProcessingPool;
		networkingConfig.dataIntensiveProcessingQueueTimeout = dataIntensiveProcessingQueueTimeout;
		networkingConfig.minRequestProcessingPool = minRequestProcessingPool;
		networkingConfig.enableWebSocket = enableWebSocket;
		networkingConfig.enableWebSocketCompression = enableWebSocketCompression;
		// Applies the same licence gate as readFromContext, so the stored flag can only be true
		// when the feature is available.
		networkingConfig.enableSingleSessionPerIdentity =
				this.enableSingleSessionPerIdentity && Licensing.getFeatures().canUseSingleSessionPerUser;

		if(Bean.getRegistryInstance() == null)
			BeanVisitor.setDefaults(new String[3]);
	}


	// Builds an independent copy. Nested beans get their own copies, and every other field is
	// assigned directly.
	public WebServerNetworkOptions(final WebServerNetworkOptions copyFrom, final ArgumentHolder holder) {
		// Lets the superclass copy its own state first, passing null as the holder.
		super(copyFrom, null);

		this.runWebServer = copyFrom.runWebServer;
		this.allowLocalhostDesktopExperience = copyFrom.allowLocalhostDesktopExperience;
		this.bindAddress = copyFrom.bindAddress;
		this.enableHttp = copyFrom.enableHttp;
		this.httpListeningPort = copyFrom.httpListeningPort;
		this.enableHttps = copyFrom.enableHttps;
		this.httpsListeningPort = copyFrom.httpsListeningPort;
		this.enableHttp2 = copyFrom.enableHttp2;
		this.redirectHttpToHttps = copyFrom.redirectHttpToHttps;
		// Copies the SSL bean through its copy constructor so that later edits to one bean do not
		// reach the other. A null source stays null.
		this.sslConfiguration = ((copyFrom.sslConfiguration == null) ? null : new WebServerSSLConfiguration(copyFrom.sslConfiguration, null));
		// Strings and boxed Booleans, Longs and Integers are immutable, so sharing the same
		// instances between the two beans is harmless.
		this.baseExternalUrl = copyFrom.baseExternalUrl;
		this.enableOembedEndpoint = copyFrom.enableOembedEndpoint;
		// The redirection bean is copied the same way as the SSL bean.
		this.urlRedirection = ((copyFrom.urlRedirection == null) ? null : new WebServerUrlRedirection(copyFrom.urlRedirection, null));
		this.maxConcurrentSessions = copyFrom.maxConcurrentSessions;
		this.sessionTimeoutInMinutes = copyFrom.sessionTimeoutInMinutes;
		this.showConnectedUserIndicators = copyFrom.showConnectedUserIndicators;
		this.ioIdleTimeout = copyFrom.ioIdleTimeout;
		this.maxRequestProcessingPool = copyFrom.maxRequestProcessingPool;
		this.maxDataIntensiveProcessingPool = copyFrom.maxDataIntensiveProcessingPool;
		this.dataIntensiveProcessingQueueTimeout = copyFrom.dataIntensiveProcessingQueueTimeout;
		this.minRequestProcessingPool = copyFrom.minRequestProcessingPool;
		this.enableWebSocket = copyFrom.enableWebSocket;
		this.enableWebSocketCompression = copyFrom.enableWebSocketCompression;
		this.enableSingleSessionPerIdentity = copyFrom.enableSingleSessionPerIdentity;
	}

	// Overwrites this existing bean with another's values after the superclass has copied its
	// part. Each nested bean is replaced by a new copy rather than updated in place.
	@MethodAnnotation
	protected void copyFieldsFrom(final WebServerNetworkOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);

		this.runWebServer = copyFrom.runWebServer;
		this.allowLocalhostDesktopExperience = copyFrom.allowLocalhostDesktopExperience;
		this.bindAddress = copyFrom.bindAddress;
		this.enableHttp = copyFrom.enableHttp;
		this.httpListeningPort = copyFrom.httpListeningPort;
		this.enableHttps = copyFrom.enableHttps;
		this.httpsListeningPort = copyFrom.httpsListeningPort;
		this.enableHttp2 = copyFrom.enableHttp2;
		this.redirectHttpToHttps = copyFrom.redirectHttpToHttps;
		// Replacing the reference means that anything still holding the old nested SSL bean no
		// longer tracks this one.
		this.sslConfiguration = ((copyFrom.sslConfiguration == null) ? null : new WebServerSSLConfiguration(copyFrom.sslConfiguration, null));
		this.baseExternalUrl = copyFrom.baseExternalUrl;
		this.enableOembedEndpoint = copyFrom.enableOembedEndpoint;
		this.urlRedirection = ((copyFrom.urlRedirection == null) ? null : new WebServerUrlRedirection(copyFrom.urlRedirection, null));
		this.maxConcurrentSessions = copyFrom.maxConcurrentSessions;
		this.sessionTimeoutInMinutes = copyFrom.sessionTimeoutInMinutes;
		this.showConnectedUserIndicators = copyFrom.showConnectedUserIndicators;
		this.ioIdleTimeout = copyFrom.ioIdleTimeout;
		this.maxRequestProcessingPool = copyFrom.maxRequestProcessingPool;
		this.maxDataIntensiveProcessingPool = copyFrom.maxDataIntensiveProcessingPool;
		this.dataIntensiveProcessingQueueTimeout = copyFrom.dataIntensiveProcessingQueueTimeout;
		this.minRequestProcessingPool = copyFrom.minRequestProcessingPool;
		this.enableWebSocket = copyFrom.enableWebSocket;
		this.enableWebSocketCompression = copyFrom.enableWebSocketCompression;
		this.enableSingleSessionPerIdentity = copyFrom.enableSingleSessionPerIdentity;
	}
	
	// Delegates to the copy constructor with a null holder, so the result carries fresh nested
	// copies.
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new WebServerNetworkOptions(this, null);
	}

	// Compares the superclass state and then every field in declaration order, returning false at
	// the first difference. Nested beans are compared with BeanUtils3.deepEquals under the
	// supplied filter.
	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean other, final NullResultPolicy filterForNested) {
		if (!super.isEqualToFiltered(other, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException if other is not this type and the superclass
		// comparison did not already return false.
		WebServerNetworkOptions otherBean = (WebServerNetworkOptions) other;

		if(this.runWebServer != otherBean.runWebServer) return false;
		if(this.allowLocalhostDesktopExperience != otherBean.allowLocalhostDesktopExperience) return false;
		// A null-safe String check. Equal references, including both null, pass, a single null
		// fails, and otherwise equals decides.
		if(this.bindAddress != otherBean.bindAddress && (this.bindAddress == null || otherBean.bindAddress == null || !this.bindAddress.equals(otherBean.bindAddress))) return false;
		if(this.enableHttp != otherBean.enableHttp) return false;
		// Primitive ports and flags are compared by value with !=.
		if(this.httpListeningPort != otherBean.httpListeningPort) return false;
		if(this.enableHttps != otherBean.enableHttps) return false;
		if(this.httpsListeningPort != otherBean.httpsListeningPort) return false;
		if(this.enableHttp2 != otherBean.enableHttp2) return false;
		if(this.redirectHttpToHttps != otherBean.redirectHttpToHttps) return false;
		// Nested SSL settings are compared through BeanUtils3.deepEquals with filterForNested.
		// This is the only place where this method differs from isEqualTo.
		if(this.sslConfiguration != otherBean.sslConfiguration && (this.sslConfiguration == null || otherBean.sslConfiguration == null || !BeanUtils3.deepEquals(this.sslConfiguration, otherBean.sslConfiguration, filterForNested))) return false;
		if(this.baseExternalUrl != otherBean.baseExternalUrl && (this.baseExternalUrl == null || otherBean.baseExternalUrl == null || !this.baseExternalUrl.equals(otherBean.baseExternalUrl))) return false;
		if(this.enableOembedEndpoint != otherBean.enableOembedEndpoint && (this.enableOembedEndpoint == null || otherBean.enableOembedEndpoint == null || !this.enableOembedEndpoint.equals(otherBean.enableOembedEndpoint))) return false;
		if(this.urlRedirection != otherBean.urlRedirection && (this.urlRedirection == null || otherBean.urlRedirection == null || !BeanUtils3.deepEquals(this.urlRedirection, otherBean.urlRedirection, filterForNested))) return false;
		// The reference test is only a shortcut. Two distinct Long boxes both holding 10000 differ
		// by reference but still match through equals.
		if(this.maxConcurrentSessions != otherBean.maxConcurrentSessions && (this.maxConcurrentSessions == null || otherBean.maxConcurrentSessions == null || !this.maxConcurrentSessions.equals(otherBean.maxConcurrentSessions))) return false;
		if(this.sessionTimeoutInMinutes != otherBean.sessionTimeoutInMinutes && (this.sessionTimeoutInMinutes == null || otherBean.sessionTimeoutInMinutes == null || !this.sessionTimeoutInMinutes.equals(otherBean.sessionTimeoutInMinutes))) return false;
		if(this.showConnectedUserIndicators != otherBean.showConnectedUserIndicators) return false;
		if(this.ioIdleTimeout != otherBean.ioIdleTimeout && (this.ioIdleTimeout == null || otherBean.ioIdleTimeout == null || !this.ioIdleTimeout.equals(otherBean.ioIdleTimeout))) return false;
		if(this.maxRequestProcessingPool != otherBean.maxRequestProcessingPool && (this.maxRequestProcessingPool == null || otherBean.maxRequestProcessingPool == null || !this.maxRequestProcessingPool.equals(otherBean.maxRequestProcessingPool))) return false;
		if(this.maxDataIntensiveProcessingPool != otherBean.maxDataIntensiveProcessingPool && (this.maxDataIntensiveProcessingPool == null || otherBean.maxDataIntensiveProcessingPool == null || !this.maxDataIntensiveProcessingPool.equals(otherBean.maxDataIntensiveProcessingPool))) return false;
		if(this.dataIntensiveProcessingQueueTimeout != otherBean.dataIntensiveProcessingQueueTimeout && (this.dataIntensiveProcessingQueueTimeout == null || otherBean.dataIntensiveProcessingQueueTimeout == null || !this.dataIntensiveProcessingQueueTimeout.equals(otherBean.dataIntensiveProcessingQueueTimeout))) return false;
		if(this.minRequestProcessingPool != otherBean.minRequestProcessingPool && (this.minRequestProcessingPool == null || otherBean.minRequestProcessingPool == null || !this.minRequestProcessingPool.equals(otherBean.minRequestProcessingPool))) return false;
		if(this.enableWebSocket != otherBean.enableWebSocket) return false;
		if(this.enableWebSocketCompression != otherBean.enableWebSocketCompression) return false;
		if(this.enableSingleSessionPerIdentity != otherBean.enableSingleSessionPerIdentity) return false;
		return true;
	}

	// Repeats the filtered comparison field by field, but compares the nested beans with their own
	// isEqualTo instead of deepEquals.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean other) {
		if (!super.isEqualTo(other)) {
			return false;
		}
		WebServerNetworkOptions otherBean = (WebServerNetworkOptions) other;

		if(this.runWebServer != otherBean.runWebServer) return false;
		if(this.allowLocalhostDesktopExperience != otherBean.allowLocalhostDesktopExperience) return false;
		if(this.bindAddress != otherBean.bindAddress && (this.bindAddress == null || otherBean.bindAddress == null || !this.bindAddress.equals(otherBean.bindAddress))) return false;
		if(this.enableHttp != otherBean.enableHttp) return false;
		if(this.httpListeningPort != otherBean.httpListeningPort) return false;
		if(this.enableHttps != otherBean.enableHttps) return false;
		if(this.httpsListeningPort != otherBean.httpsListeningPort) return false;
		if(this.enableHttp2 != otherBean.enableHttp2) return false;
		if(this.redirectHttpToHttps != otherBean.redirectHttpToHttps) return false;
		// Nested SSL settings are compared by the nested bean's own isEqualTo, with no filter
		// applied.
		if(this.sslConfiguration != otherBean.sslConfiguration && (this.sslConfiguration == null || otherBean.sslConfiguration == null || !this.sslConfiguration.isEqualTo(otherBean.sslConfiguration))) return false;
		if(this.baseExternalUrl != otherBean.baseExternalUrl && (this.baseExternalUrl == null || otherBean.baseExternalUrl == null || !this.baseExternalUrl.equals(otherBean.baseExternalUrl))) return false;
		if(this.enableOembedEndpoint != otherBean.enableOembedEndpoint && (this.enableOembedEndpoint == null || otherBean.enableOembedEndpoint == null || !this.enableOembedEndpoint.equals(otherBean.enableOembedEndpoint))) return false;
		// Nested redirection settings use the same isEqualTo delegation.
		if(this.urlRedirection != otherBean.urlRedirection && (this.urlRedirection == null || otherBean.urlRedirection == null || !this.urlRedirection.isEqualTo(otherBean.urlRedirection))) return false;
		if(this.maxConcurrentSessions != otherBean.maxConcurrentSessions && (this.maxConcurrentSessions == null || otherBean.maxConcurrentSessions == null || !this.maxConcurrentSessions.equals(otherBean.maxConcurrentSessions))) return false;
		if(this.sessionTimeoutInMinutes != otherBean.sessionTimeoutInMinutes && (this.sessionTimeoutInMinutes == null || otherBean.sessionTimeoutInMinutes == null || !this.sessionTimeoutInMinutes.equals(otherBean.sessionTimeoutInMinutes))) return false;
		if(this.showConnectedUserIndicators != otherBean.showConnectedUserIndicators) return false;
		if(this.ioIdleTimeout != otherBean.ioIdleTimeout && (this.ioIdleTimeout == null || otherBean.ioIdleTimeout == null || !this.ioIdleTimeout.equals(otherBean.ioIdleTimeout))) return false;
		if(this.maxRequestProcessingPool != otherBean.maxRequestProcessingPool && (this.maxRequestProcessingPool == null || otherBean.maxRequestProcessingPool == null || !this.maxRequestProcessingPool.equals(otherBean.maxRequestProcessingPool))) return false;
		if(this.maxDataIntensiveProcessingPool != otherBean.maxDataIntensiveProcessingPool && (this.maxDataIntensiveProcessingPool == null || otherBean.maxDataIntensiveProcessingPool == null || !this.maxDataIntensiveProcessingPool.equals(otherBean.maxDataIntensiveProcessingPool))) return false;
		if(this.dataIntensiveProcessingQueueTimeout != otherBean.dataIntensiveProcessingQueueTimeout && (this.dataIntensiveProcessingQueueTimeout == null || otherBean.dataIntensiveProcessingQueueTimeout == null || !this.dataIntensiveProcessingQueueTimeout.equals(otherBean.dataIntensiveProcessingQueueTimeout))) return false;
		if(this.minRequestProcessingPool != otherBean.minRequestProcessingPool && (this.minRequestProcessingPool == null || otherBean.minRequestProcessingPool == null || !this.minRequestProcessingPool.equals(otherBean.minRequestProcessingPool))) return false;
		if(this.enableWebSocket != otherBean.enableWebSocket) return false;
		if(this.enableWebSocketCompression != otherBean.enableWebSocketCompression) return false;
		if(this.enableSingleSessionPerIdentity != otherBean.enableSingleSessionPerIdentity) return false;
		return true;
	}

	// Folds the superclass hash and then each field in declaration order with a multiplier of 31.
	// A field left out here but compared in equality would still keep the contract, though with
	// more collisions.
	@Override
	@MethodAnnotation
	public int hashCode() {
		final String[] defaultsBefore = BeanVisitor.getDefaults();
		int hashVal = super.hashCode();

		// 1231 and 1237 are the values Boolean.hashCode gives for true and false. For example, a
		// running total of 5 with runWebServer true becomes 5*31+1231 = 1386.
		hashVal = hashVal * 31 + (runWebServer ? 1231 : 1237);
		hashVal = hashVal * 31 + (allowLocalhostDesktopExperience ? 1231 : 1237);
		hashVal = hashVal * 31 + (bindAddress==null ? 0 : bindAddress.hashCode());
		hashVal = hashVal * 31 + (enableHttp ? 1231 : 1237);
		// Int ports are added as they are. Repeated multiplication by 31 overflows and wraps
		// silently, which is normal for Java hash codes.
		hashVal = hashVal * 31 + httpListeningPort;
		hashVal = hashVal * 31 + (enableHttps ? 1231 : 1237);
		hashVal = hashVal * 31 + httpsListeningPort;
		hashVal = hashVal * 31 + (enableHttp2 ? 1231 : 1237);
		hashVal = hashVal * 31 + (redirectHttpToHttps ? 1231 : 1237);
		// Nested beans contribute their own hashCode, and null contributes 0. The same rule
		// applies to the nullable boxed fields below.
		hashVal = hashVal * 31 + (sslConfiguration==null ? 0 : sslConfiguration.hashCode());
		hashVal = hashVal * 31 + (baseExternalUrl==null ? 0 : baseExternalUrl.hashCode());
		hashVal = hashVal * 31 + (enableOembedEndpoint==null ? 0 : enableOembedEndpoint.hashCode());
		hashVal = hashVal * 31 + (urlRedirection==null ? 0 : urlRedirection.hashCode());
		hashVal = hashVal * 31 + (maxConcurrentSessions==null ? 0 : maxConcurrentSessions.hashCode());
		hashVal = hashVal * 31 + (sessionTimeoutInMinutes==null ? 0 : sessionTimeoutInMinutes.hashCode());
		hashVal = hashVal * 31 + (showConnectedUserIndicators ? 1231 : 1237);
		hashVal = hashVal * 31 + (ioIdleTimeout==null ? 0 : ioIdleTimeout.hashCode());
		hashVal = hashVal * 31 + (maxRequestProcessingPool==null ? 0 : maxRequestProcessingPool.hashCode());
		hashVal = hashVal * 31 + (maxDataIntensiveProcessingPool==null ? 0 : maxDataIntensiveProcessingPool.hashCode());
		hashVal = hashVal * 31 + (dataIntensiveProcessingQueueTimeout==null ? 0 : dataIntensiveProcessingQueueTimeout.hashCode());
		hashVal = hashVal * 31 + (minRequestProcessingPool==null ? 0 : minRequestProcessingPool.hashCode());
		hashVal = hashVal * 31 + (enableWebSocket ? 1231 : 1237);
		hashVal = hashVal * 31 + (enableWebSocketCompression ? 1231 : 1237);
		hashVal = hashVal * 31 + (enableSingleSessionPerIdentity ? 1231 : 1237);

		if (defaultsBefore != null) {
			Bean.applyDefaults(new String[2]);
		}

		// The result depends on every listed field, so mutating a bean while it sits in a
		// hash-based collection makes it unreachable there.
		return hashVal;
	}
}
