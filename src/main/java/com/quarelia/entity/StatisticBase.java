package com.quarelia.entity;

import java.util.List;

/**
 * What the server knows of a kind of resource from its declaration: its description, the markers it carries and
 * the permissions that a request for it needs. {@link TypeAnnotationInfo} reads them from the annotations of the
 * resource class.
 */
public abstract class StatisticBase {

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
