/*
 * Packs one resource addition (view type id, resource name and its data) into a task whose run
 * hands them to the owner's addResourceEntry.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.util.RequestException;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.VoidTask;

import java.util.List;

/** Adds a resource to a view type, under the registry's lock. */
class ResourceAdder extends VoidTask<RequestException> {
	final ResourceEditor owner;
	final EditorFactory editorFactory;
	final String vizID;
	final String name;
	final StaticResource data;
	/**
	 * The caller's own list is kept, not copied, so whatever the owner adds to it during run is
	 * seen by the caller afterwards.
	 */
	final List<ChangeEvent2> changes;
	ResourceAdder(ResourceEditor owner, EditorFactory editorFactory, String vizID, String name, StaticResource data, List<ChangeEvent2> changes) {
		this.owner = owner;
		this.editorFactory = editorFactory;
		this.vizID = vizID;
		this.name = name;
		this.data = data;
		this.changes = changes;
	}
	@Override
	public void run() throws RequestException {
		this.owner.addResourceEntry(this.editorFactory, this.vizID, this.name, this.data, this.changes);
	}
}
