/*
 * Packs one resource rename into a task whose run passes the view type id, the current name and
 * the new name to the owner's renameResourceEntry.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.util.RequestException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.VoidTask;

import java.util.List;

/** Renames a resource of a view type, under the registry's lock. */
class ResourceRenamer extends VoidTask<RequestException> {
	final ResourceEditor owner;
	final EditorFactory editorFactory;
	final String vizID;
	final String name;
	final String newName;
	final List<ChangeEvent2> changes;
	ResourceRenamer(ResourceEditor owner, EditorFactory editorFactory, String vizID, String name, String newName, List<ChangeEvent2> changes) {
		this.owner = owner;
		this.editorFactory = editorFactory;
		this.vizID = vizID;
		this.name = name;
		this.newName = newName;
		this.changes = changes;
	}
	@Override
	public void run() throws RequestException {
		// The arguments go name first, then newName; swapping the two fields would rename the
		// resource the wrong way.
		this.owner.renameResourceEntry(this.editorFactory, this.vizID, this.name, this.newName, this.changes);
	}
}
