package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

/**
 * A resource that the server serves for one request: it answers the request ({@link #open()}) from the resource
 * that the request names ({@link #getResource()}) or, where there is none, from its fallback
 * ({@link #getFallbackResource()}).
 */
public abstract class BaseResource {

	/** The request that is answered. */
	protected final HttpRequest2 peerName;

	/** The settings of the project (the server) that answers it. */
	protected final ProjectSettings project;

	/** The security context of the request, set when it is handled. */
	protected SecurityContext securityContext;

	/** The folder permissions of the request's security context, set when it is handled. */
	protected FolderPermissions2 folderPermissions;

	/** What the folders that the request opens offer it (see {@link AccessManager}), set when it is handled. */
	protected FilterType accessRights;

	/** The context that the resource was made in, where it was made with one (the ent resources); else null. */
	protected final com.quarelia.ent.RequestContext context;

	/** The security context that the request starts with (from its context); null where it was made without one. */
	protected final SecurityContext session;

	/** The access rights that the request starts with (from its context); null where it was made without one. */
	protected final FilterType filter;

	/** Whether hidden files are listed (from the request's context). */
	protected final boolean includeHidden;

	protected BaseResource(final HttpRequest2 peerName, final ProjectSettings project) {
		this.peerName = peerName;
		this.project = project;
		this.context = null;
		this.session = null;
		this.filter = null;
		this.includeHidden = false;
	}

	/** A resource made in the request's context, from which it takes its settings and its initial state. */
	protected BaseResource(final HttpRequest2 peerName, final com.quarelia.ent.RequestContext context) {
		this.peerName = peerName;
		this.project = context;
		this.context = context;
		this.session = context.session;
		this.filter = context.filter;
		this.includeHidden = context.includeHidden;
	}

	/** The folder permissions of the request: those of its security context once handled, else those of its context. */
	protected FolderPermissions2 getOptions() {
		return folderPermissions != null || context == null ? folderPermissions : context.options;
	}

	/** Whether a listing may take in the entries of the folders below: where the request's permissions let it list folders. */
	protected boolean canRecurse() {
		final FolderPermissions2 options = getOptions();
		return options != null && Boolean.TRUE.equals(options.listDirectory);
	}

	/** The folder served where the request names none: the server's root folder. */
	protected Resource defaultFolder() {
		return project.getRootResource();
	}

	/**
	 * Checks that a resource resolved under a door stays within the door, and within the scope where one is given:
	 * an ErrorWrapper where it lies outside. The folder permissions and the security context of the request are
	 * not read here.
	 */
	public static void check(final Resource resource, final Resource door, final Resource scope,
			final FolderPermissions2 permissions, final SecurityContext securityContext) throws java.io.IOException {
		if (!isWithin(resource, door) || (scope != null && !isWithin(resource, scope))) {
			throw new com.quarelia.util.ErrorWrapper(resource.getPath(), null);
		}
	}

	private static boolean isWithin(final Resource resource, final Resource folder) {
		return resource.isSameAs(folder) || resource.isInside(folder);
	}

	/** The folder that the request's resources belong to: the server's root folder. */
	protected Resource getOwner() {
		return project.getRootResource();
	}

	/** The address of the request that is answered. */
	public String getUrl() {
		return peerName.url;
	}

	/** Answers the request in the given security context. */
	public HttpResponse2 handle(final SecurityContext securityContext) throws Exception {
		this.securityContext = securityContext;
		this.folderPermissions = securityContext == null ? null : securityContext.getConfig();
		this.accessRights = project.getAccessManager().resolve(peerName, securityContext);
		return open();
	}

	/** Answers the request. */
	protected abstract HttpResponse2 open() throws Exception;

	/** The resource that the request names. */
	protected abstract Resource getResource() throws Exception;

	/** The resource that is served where the request names none. */
	protected abstract Resource getFallbackResource();

	public abstract boolean isCacheable();
}
