/*
 * Packs one resource removal, by view type id and resource name, into a task whose run hands them
 * to the owner's removeResourceEntry.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.util.RequestException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.VoidTask;

import java.util.List;

/** Removes a resource from a view type, under the registry's lock. */
class ResourceRemover extends VoidTask<RequestException> {
	final ResourceEditor owner;
	final EditorFactory editorFactory;
	final String vizID;
	final String name;
	final List<ChangeEvent2> changes;
	ResourceRemover(ResourceEditor owner, EditorFactory editorFactory, String vizID, String name, List<ChangeEvent2> changes) {
		this.owner = owner;
		this.editorFactory = editorFactory;
		this.vizID = vizID;
		this.name = name;
		this.changes = changes;
	}
	@Override
	public void run() throws RequestException {
		// The change list passed here is the caller's own, so entries the owner records during the
		// removal stay visible to the caller.
		this.owner.removeResourceEntry(this.editorFactory, this.vizID, this.name, this.changes);
	}
}
