package com.quarelia.entity;

/**
 * The access of the server's administrative folders and resources (LoginAuthenticator's admin check, AiModelResource).
 * It is a marker: nothing serves it, and a {@link TypeAnnotationInfo} of it only says which permission the check
 * asks for; the check restricts, it never grants.
 */
@ResourceDescription("administer the server")
@RequiresPermission(Permission2.ADMIN_SERVER_GLOBAL)
public abstract class AdminAccess extends BaseResource {

	private AdminAccess() {
		super(null, null);
	}

	/**
	 * Whether administrative access is given where no folder permissions are at hand: only where the server's
	 * admin override is set ({@link com.quarelia.FeatureFlags#isAdminOverride()}); by default it is refused.
	 */
	public static boolean isGranted() {
		return com.quarelia.FeatureFlags.isAdminOverride();
	}
}
