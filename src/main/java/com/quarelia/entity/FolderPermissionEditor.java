package com.quarelia.entity;

/**
 * The access that the folder permissions editor needs to change them (ReportConfigBuilder).
 * It is a marker: nothing serves it, and a {@link TypeAnnotationInfo} of it only says which permission the check
 * asks for; the check restricts, it never grants.
 */
@ResourceDescription("edit folder permissions")
@RequiresPermission(Permission2.ADMIN_PERMISSIONS)
public abstract class FolderPermissionEditor extends BaseResource {

	private FolderPermissionEditor() {
		super(null, null);
	}
}
