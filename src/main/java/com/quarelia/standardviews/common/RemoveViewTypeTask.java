/*
 * Packs the arguments of one view type removal into a task whose run hands them, unchanged, to the
 * owner's removeViewTypeEntry.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.ViewException;
import com.quarelia.util.VoidTask;

import java.util.List;

/** Removes a view type of a project by name, under the registry's lock. */
class RemoveViewTypeTask extends VoidTask<ViewException> {
	final GroupDefinition owner;
	final EditorFactory delegate;
	final String name;
	final List<ChangeEvent2> changes;
	RemoveViewTypeTask(GroupDefinition owner, EditorFactory delegate, String name, List<ChangeEvent2> changes) {
		this.owner = owner;
		this.delegate = delegate;
		this.name = name;
		this.changes = changes;
	}
	@Override
	public void run() throws ViewException {
		// A ViewException from the owner passes straight out of run, as the declared throws clause
		// allows.
		this.owner.removeViewTypeEntry(this.delegate, this.name, this.changes);
	}
}
