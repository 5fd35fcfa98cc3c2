package com.quarelia.entity;

/**
 * The access of a server context's request to the server's own state (ServerContext.hasAccess).
 * It is a marker: nothing serves it, and a {@link TypeAnnotationInfo} of it only says which permission the check
 * asks for; the check restricts, it never grants.
 */
@ResourceDescription("view the server state")
@RequiresPermission(Permission2.VIEW_SERVER_STATE)
public abstract class AccessFeature extends BaseResource {

	private AccessFeature() {
		super(null, null);
	}
}
