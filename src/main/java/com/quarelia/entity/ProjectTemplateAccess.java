package com.quarelia.entity;

/**
 * The access that the server-wide project template folder needs where it is missing (AbstractLocalProjectTemplateHandler).
 * It is a marker: nothing serves it, and a {@link TypeAnnotationInfo} of it only says which permission the check
 * asks for; the check restricts, it never grants.
 */
@ResourceDescription("create the server-wide project template folder")
@RequiresPermission(Permission2.ADMIN_SERVER_GLOBAL)
public abstract class ProjectTemplateAccess extends BaseResource {

	private ProjectTemplateAccess() {
		super(null, null);
	}
}
