/*
 * load gets the user's permissions using the canEdit flag and builds project permissions through
 * createProjectContext, then hands ResourceHandler2 two booleans. Project editing needs both
 * report edit rights and project editor status. Access then reduces to report edit rights alone.
 */
package com.quarelia.entity;

import com.quarelia.ProjectPermissions;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.BeanFlags;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

public class PermissionAwareHandler extends AbstractRequestHandler {

	private final boolean canEdit;
	
	public PermissionAwareHandler(ItemSync c, boolean canEdit) {
		super(c);
		this.canEdit = canEdit;
	}
	
	@Override
	public HttpResponse2 load(HttpRequest2 r) {				
		ReportUserPermissions userPerms = context.getRestrictedPermissions(canEdit);
		// The flag is read before the response is built. When it is non-zero, BeanFlags is reset
		// with a three-slot array after responding.
		int flag = ResourceHandler2.getFlag();
		ProjectPermissions projectContext = createProjectContext();			
		boolean canEditProject = userPerms.canEditReport && projectContext.projectEditor;
		boolean canAccess = canEditProject || userPerms.canEditReport;
		HttpResponse2 res = ResourceHandler2.respond(context, r, canEditProject, canAccess);
		if( flag != 0 ) {
			BeanFlags.setFlags(new String[3]);
		}
		return res;
	}
}
