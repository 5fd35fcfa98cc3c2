package com.quarelia.datamodel;

import com.quarelia.pub.ActionContext;

/**
 * The lookup that a data manager app registers when it starts a document (see {@link DataManagerApp}): the app and
 * the context of the window it runs in.
 */
public class LookupResult {
	final DataManagerApp owner;
	final ActionContext context;

	public LookupResult(DataManagerApp owner, ActionContext context) {
		this.owner = owner;
		this.context = context;
	}
}
