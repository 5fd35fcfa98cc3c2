package com.quarelia.entity;

import java.util.List;

/**
 * What the server knows of a kind of resource from its declaration: its description, the markers it carries and
 * the permissions that a request for it needs. {@link TypeAnnotationInfo} reads them from the annotations of the
 * resource class. As an endpoint, a resource type is named by its description and asks for its permissions; a
 * resource page, unlike a call of the REST API, sends a request that is not signed in to the sign-in page and is
 * asked for without the API header.
 */
public abstract class StatisticBase extends AbstractEndpoint {

	@Override
	public String getName() {
		return getDescription();
	}

	@Override
	protected List<Permission2> getParameters() {
		return getPermissions();
	}

	@Override
	public EndpointType getType() {
		return EndpointType.RESOURCE;
	}

	@Override
	public boolean allowsRedirect() {
		return true;
	}

	@Override
	public boolean skipsHeaderCheck() {
		return true;
	}

	public abstract String getDescription();

	public abstract boolean hasTypeMarker();

	public abstract boolean isDataTable();

	public abstract boolean hasService();

	public abstract ServiceType getModelType();

	/** The permissions that a request for the resource needs. */
	protected abstract List<Permission2> getPermissions();

	public abstract boolean lacksResourceAnnotation();

	public abstract boolean isValueType();

	public abstract boolean isFileAccess();

	public abstract boolean isRuntime();

	public abstract boolean isCustom();
}
