package com.quarelia.ent.omniserver.security;

import com.quarelia.AuthMeta;
import com.quarelia.Identity;
import com.quarelia.ReportUserPermissions;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.entity.QuotaStatus;
import com.quarelia.entity.ResourceSet;
import com.quarelia.util.res.Resource;

import java.util.Map;

/**
 * The outcome of {@link LoginAuthenticator}: the permissions granted at the folder, who signed in (where anyone did),
 * through which group and mechanism, and the request's values that go with them into the {@link SecurityContext}.
 * Its two create forms are those of {@link SecurityContext#create}.
 */
public final class AuthResult {
	public final FolderPermissions2 permissions;
	public final ReportUserPermissions reportUserPermissions;
	public final AuthMeta profile; // Can be null
	public final Identity identity;
	public final String groupName; // Can be null
	public final Resource securityScope; // Can be null
	public final Mechanism mechanism; // Can be null
	public final boolean perReport;
	public final Map<String, String> properties; // Can be null
	public final boolean upload, allowUploadInsideFolder, readOnly;
	public final String scope;
	public final ResourceSet folder;
	public final QuotaStatus accessResolver;

	private AuthResult(FolderPermissions2 permissions, ReportUserPermissions reportUserPermissions, AuthMeta profile, Identity identity, String groupName, Resource securityScope, Mechanism mechanism, boolean perReport, Map<String, String> properties, boolean upload, boolean allowUploadInsideFolder, String scope, ResourceSet folder, QuotaStatus accessResolver, boolean readOnly) {
		this.permissions = permissions;
		this.reportUserPermissions = reportUserPermissions;
		this.profile = profile;
		this.identity = identity;
		this.groupName = groupName;
		this.securityScope = securityScope;
		this.mechanism = mechanism;
		this.perReport = perReport;
		this.properties = properties;
		this.upload = upload;
		this.allowUploadInsideFolder = allowUploadInsideFolder;
		this.scope = scope;
		this.folder = folder;
		this.accessResolver = accessResolver;
		this.readOnly = readOnly;
	}

	public static AuthResult create(FolderPermissions2 permissions, ReportUserPermissions reportUserPermissions, AuthMeta profile, Identity identity, boolean perReport, boolean upload, boolean allowUploadInsideFolder, String scope, ResourceSet folder, QuotaStatus accessResolver, boolean readOnly) {
		return create(permissions, reportUserPermissions, profile, identity, null, null, null, perReport, null, upload, allowUploadInsideFolder, scope, folder, accessResolver, readOnly);
	}

	public static AuthResult create(FolderPermissions2 permissions, ReportUserPermissions reportUserPermissions, AuthMeta profile, Identity identity, String groupName, Resource securityScope, Mechanism mechanism, boolean perReport, Map<String, String> properties, boolean upload, boolean allowUploadInsideFolder, String scope, ResourceSet folder, QuotaStatus accessResolver, boolean readOnly) {
		return new AuthResult(permissions, reportUserPermissions, profile, identity, groupName, securityScope, mechanism, perReport, properties, upload, allowUploadInsideFolder, scope, folder, accessResolver, readOnly);
	}

	/** The security context of the signed-in request, with these values. */
	public SecurityContext toSecurityContext() {
		return SecurityContext.create(permissions, reportUserPermissions, profile, identity, groupName, securityScope, mechanism, perReport, properties, upload, allowUploadInsideFolder, scope, folder, accessResolver, readOnly);
	}
}
