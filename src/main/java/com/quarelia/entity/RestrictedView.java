package com.quarelia.entity;

/**
 * The access that the folder permissions of a folder need to be shown (FolderPermissionsAction).
 * It is a marker: nothing serves it, and a {@link TypeAnnotationInfo} of it only says which permission the check
 * asks for; the check restricts, it never grants.
 */
@ResourceDescription("view folder permissions")
@RequiresPermission(Permission2.ADMIN_PERMISSIONS)
public abstract class RestrictedView extends BaseResource {

	private RestrictedView() {
		super(null, null);
	}
}
