/*
 * Bundles what is known about one incoming request for authorization: provider settings, client,
 * rights resource, optional token path and endpoint context. The constructor derives the logger,
 * error handler, restricted status and a quota resolver, and loads folder settings only when
 * autoload is set. withSettings yields a copy with adjusted secondary settings. The settings
 * getters read settings, so settings must be loaded first. A static initialized flag is shared
 * across instances.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.QuotaStatus;
import com.quarelia.entity.ResolvedResource;
import com.quarelia.entity.ReportAppUrls;
import com.quarelia.entity.ResourceSet;
import com.quarelia.entity.ResourceSettings;
import com.quarelia.entity.FolderConfig2;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.ent.omniserver.ServerInfo;
import com.quarelia.ent.omniserver.security.provider.oidc.OpenIDConnect;
import com.quarelia.util.res.Resource;
import com.quarelia.ClientContext;
import com.quarelia.FileExtensions;
import com.quarelia.ClientGuard;

import java.util.Optional;
import java.util.function.Consumer;

import org.apache.logging.log4j.Logger;

public class SecurityRequest {
	public final ProviderContext request;
	public final ProjectSettings provider;
	public final ErrorHandler2 server;
	public final Logger log;
	public final ServerInfo serverConfig;
	public final ClientContext user;
	public final Resource rights;
	public final Optional<String> token;
	public final AbstractEndpoint context;
	public final boolean embedded;
	private ResourceSettings settings;
	private QuotaStatus accessResolver;
	public final boolean allowUpload, restricted;
	/** Told of each user that the request signs in; none where null. */
	public UserListener userListener;
	
	public SecurityRequest(ProviderContext request, ServerInfo serverConfig, ClientContext user, Resource rights, Optional<String> token, AbstractEndpoint context, boolean embedded, boolean autoload, boolean allowUpload) {
		boolean uninitialized = isUninitialized();
		this.request = request;
		this.serverConfig = serverConfig;
		this.provider = request.projectSettings;
		this.log = this.provider.getLogger();
		this.server = (this.provider==null) ? null : this.provider.getErrorHandler();
		this.user = user;
		this.rights = rights;
		// A null token is stored as an empty Optional, so token itself is never null.
		this.token = (token==null) ? Optional.empty() : token;
		this.context = context;
		this.embedded = embedded;
		this.allowUpload = allowUpload;
		this.restricted = isRestricted(user);
		

		// Without autoload, settings stays null until withSettings assigns it, and every
		// settings-reading method would throw.
		if (autoload) 
			settings = request.context.createSettings(rights);
		// The quota resolver is built for every request from the folder, the provider's root
		// resource and rights.
		accessResolver =QuotaStatus.resolve(request.getFolder(), provider.getRootResource(), rights, 
				log);
		if (!uninitialized)
			Bean.setStringArray(new String[3]);
	}
	
	private static boolean isRestricted(ClientContext user) {
		// Only omni paths can be restricted; for them the ClientGuard check result decides through
		// isOmniServed.
		if (ResolvedResource.isOmniPath(user.getPath())) {
			boolean served = ClientGuard.getInstance().checkRequest4(user);
			return ResolvedResource.isOmniServed(user.getPath(), served);
		}
		return false;
	}

	public SecurityRequest withSettings(Consumer<FolderConfig2> consumer) {
		// settings must already be loaded here. The new request is built with autoload false, then
		// takes this request's settings.copy(), and this request's quota resolver in place of the
		// one its own constructor resolved. It also takes the listener, all before the consumer
		// edits its secondary settings.
		SecurityRequest result = new SecurityRequest(request, serverConfig, user, rights, token, context, embedded, false, allowUpload);
		boolean uninitialized = isUninitialized();
		result.settings = settings.copy();
		result.accessResolver = accessResolver;
		result.userListener = userListener;
		consumer.accept(result.settings.secondary);
		if (Bean.getRegistry() == null)
			setInitialized(!uninitialized);
		return result;
	}	
	
	public boolean hasAdminRole() {
		// Requires read rights (legacy source type) and a token that is a report-app request path;
		// hasViewerRole differs only in testing for the embedded report-app root.
		return canRead() && token.isPresent() && ReportAppUrls.isReportAppRequestPath(token.get());
	}

	public boolean hasViewerRole() {
		return canRead() && token.isPresent() && ReportAppUrls.isEmbeddedReportAppRoot(token.get());
	}

	public boolean canManage() {
		// Each rights check needs a non-null, loaded resource. canManage accepts either the legacy
		// or the experimental source type, canRead and canWrite accept one each, and canAdminister
		// accepts core or advanced.
		return (rights!=null) && rights.isLoaded() && rights.isSourceTypeIn(new String[] {FileExtensions.legacy.name, FileExtensions.experimental.name});
	}
	
	public boolean canRead() {
		return (rights!=null) && rights.isLoaded() && rights.isSourceTypeIn(new String[] {FileExtensions.legacy.name});
	}

	public boolean canWrite() {
		return (rights!=null) && rights.isLoaded() && rights.isSourceTypeIn(new String[] {FileExtensions.experimental.name});
	}

	public boolean canAdminister() {
		return (rights!=null) && rights.isLoaded() && rights.isSourceTypeIn(new String[] {FileExtensions.core.name, FileExtensions.advanced.name});
	}

	public FolderConfig2 getSessionBean() {
		return BeanUtils3.copyOf(settings.secondary);
	}

	public boolean hasOidcSession() {
		// Both OIDC methods ask LoginAuthenticator for this request's OpenID mechanism; null there
		// means no OIDC session and a null user id.
		return LoginAuthenticator.openIdMechanism(this) != null;
	}

	public String getOidcUserId() {
		OpenIDConnect openId = LoginAuthenticator.openIdMechanism(this);
		return (openId==null) ? null : openId.getUserId();
	}

	public boolean allowsPerReportAuthentication() {
		// A null Boolean counts as false.
		return (settings.secondary.allowPerReportAuthentication!=null) && settings.secondary.allowPerReportAuthentication; 
	}
	
	public boolean isAnonymousAllowed() {
		return settings.secondary.allowsAnonymousAccess();
	}
	
	public boolean allowsUploadInsideFolder() {
		return settings.secondary.allowUploadInsideFolder;
	}

	public Resource getSecurityScope() {
		return settings.resource;
	}
	
	public ResourceSet getFolderRef() {
		// Restricted requests never expose a folder reference.
		if (restricted) return null;
		return (settings.parent==null) ? null : settings.parent;		
	}
	
	public QuotaStatus getAccessResolver() {
		return accessResolver;
	}
	
	private static boolean initialized;
	public static void setInitialized(boolean b) {
		SecurityRequest.initialized = b;
	}
	public static boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Simply the negation of the shared initialized flag.
	 */
	public static boolean isUninitialized() {
		if (!isInitialized()) return true;
		return false;
	}
	
	static {
		if(!isUninitialized()) SecurityRequest.setInitialized(true);
	}

}
