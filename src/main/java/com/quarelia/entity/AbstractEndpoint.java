package com.quarelia.entity;

import java.util.List;

/**
 * An endpoint of the server that a request is resolved to: its name, the permissions that it asks for, and
 * how the security of the server treats its requests. An endpoint of the REST API accepts API keys, asks for
 * the API header and neither redirects to a sign-in page nor serves a shared or read-only view.
 */
public abstract class AbstractEndpoint {

	public abstract String getName();

	/** The parameters (link name resolvers) to resolve in order to execute a request. */
	protected abstract List<Permission2> getParameters();

	public abstract boolean isReadOnly();

	public abstract boolean isTransactional();

	public abstract boolean isStreaming();

	public abstract boolean isDeprecated();

	/** The authorizer of the endpoint; null where the endpoint is not deprecated. */
	public abstract EndpointAuthorizer getAuthorizer();

	/**
	 * Whether the given permissions grant what this endpoint asks for ({@link #getParameters()}): false where one of
	 * them is refused, true where all are granted, null where the permissions leave one of them unset.
	 */
	public Boolean checkPermission(FolderPermissions2 permissions) {
		boolean unset = false;
		for (Permission2 permission : getParameters()) {
			final Boolean value = permission.get(permissions);
			if (value == null)
				unset = true;
			else if (!value)
				return Boolean.FALSE;
		}
		return unset ? null : Boolean.TRUE;
	}

	/** Whether a request may sign in with an API key. */
	public boolean allowsApiKeys() {
		return true;
	}

	/** Whether a request is accepted without the header that marks a call of the API. */
	public boolean skipsHeaderCheck() {
		return false;
	}

	/** Whether a request that is not signed in is redirected to the sign-in page. */
	public boolean allowsRedirect() {
		return false;
	}

	/** Whether the endpoint serves a read-only view, which anyone may see. */
	public boolean isReadOnlyView() {
		return false;
	}

	/** Whether the endpoint serves a view that is shared by a link. */
	public boolean isSharedView() {
		return false;
	}
}
