package com.quarelia.ent;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.Permission2;

import java.util.Collections;
import java.util.List;

/**
 * The access levels of the pages of the server's logs (Condition2.accessLevel): any user, the server's administrators
 * only, or those who administer the scheduler. A second class beside the Axis classes of other packages (chart axes).
 */
final class Axis2 extends AbstractEndpoint {

	static final AbstractEndpoint ANY_USER = new Axis2("ANY_USER", Collections.<Permission2>emptyList());
	static final AbstractEndpoint ADMIN_ONLY = new Axis2("ADMIN_ONLY", Collections.singletonList(Permission2.ADMIN_SERVER_GLOBAL));
	static final AbstractEndpoint SCHEDULER_ACCESS = new Axis2("SCHEDULER_ACCESS", Collections.singletonList(Permission2.ADMIN_SCHEDULER));

	private final String name;
	private final List<Permission2> permissions;

	private Axis2(final String name, final List<Permission2> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected List<Permission2> getParameters() {
		return permissions;
	}
}
