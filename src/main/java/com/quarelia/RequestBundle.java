package com.quarelia;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

/**
 * A request to the DM API as the server's API router hands it on (entity.ApiRouteHandler to
 * datamodel.DmRequestResolver): the request, the report it is for, the root folder of the project's files and the
 * rights of the session that sent it.
 */
public class RequestBundle {

	public final HttpRequest2 request;
	public final ItemInfo report;
	public final Resource root;
	public final ProjectPermissions permissions;

	public RequestBundle(HttpRequest2 request, ItemInfo report, Resource root, ProjectPermissions permissions) {
		this.request = request;
		this.report = report;
		this.root = root;
		this.permissions = permissions;
	}
}
