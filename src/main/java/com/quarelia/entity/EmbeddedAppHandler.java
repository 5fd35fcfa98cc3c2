package com.quarelia.entity;

/**
 * The handler of the embedded report app: it serves a report as the report app does, under the user's report
 * permissions. ReportAppUrls lets it answer only where the edition allows embedding.
 */
public class EmbeddedAppHandler extends PermissionAwareHandler {

	public EmbeddedAppHandler(ItemSync c) {
		super(c, false);
	}
}
