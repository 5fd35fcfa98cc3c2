package com.quarelia.entity;

import java.util.Collections;
import java.util.List;

/**
 * An endpoint of the server that a request is resolved to: its name, the permissions that it asks for, and
 * how the security of the server treats its requests. An endpoint of the REST API accepts API keys, asks for
 * the API header and neither redirects to a sign-in page nor serves a shared or read-only view.
 */
public abstract class AbstractEndpoint {

	public abstract String getName();

	/** The parameters (link name resolvers) to resolve in order to execute a request; none by default. */
	protected List<Permission2> getParameters() {
		return Collections.emptyList();
	}

	/** The link name resolvers of the endpoint: its parameters. */
	protected List<Permission2> getLinkNameResolvers() {
		return getParameters();
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isTransactional() {
		return false;
	}

	public boolean isStreaming() {
		return false;
	}

	public boolean isDeprecated() {
		return false;
	}

	/** The authorizer of the endpoint; null where the endpoint is not deprecated. */
	public EndpointAuthorizer getAuthorizer() {
		return null;
	}

	/** Whether the endpoint hands its requests on to another endpoint. */
	public boolean isDelegating() {
		return false;
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isPublic() {
		return false;
	}

	public boolean isSecure() {
		return false;
	}

	public EndpointType getType() {
		return EndpointType.API;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isDeletable() {
		return false;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isVisible() {
		return true;
	}

	/** The endpoint that a call of the public API asks in place of this one; this one where it has no such variant. */
	public AbstractEndpoint alternate() {
		return this;
	}

	/** The permission check of the endpoint, as {@link #checkPermission}. */
	public Boolean checkAccess(FolderPermissions2 permissions) {
		return checkPermission(permissions);
	}

	/** Whether the given permissions grant all that the endpoint asks for. */
	public boolean hasAccess(FolderPermissions2 permissions) {
		return Boolean.TRUE.equals(checkAccess(permissions));
	}

	/**
	 * Whether the given permissions grant what this endpoint asks for ({@link #getLinkNameResolvers()}): false where
	 * one of them is refused, true where all are granted, null where the permissions leave one of them unset.
	 */
	public Boolean checkPermission(FolderPermissions2 permissions) {
		boolean unset = false;
		for (Permission2 permission : getLinkNameResolvers()) {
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
