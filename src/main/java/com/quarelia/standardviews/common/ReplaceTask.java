/*
 * Carries a map of view types by name into a task whose run passes it, with the context and the
 * change list, to the owner's replaceViewTypes.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.VoidTask;

import java.util.List;
import java.util.Map;

/** Replaces all the view types of a project, under the registry's lock. */
class ReplaceTask extends VoidTask<RuntimeException> {
	final GroupDefinition owner;
	final EditorFactory context;
	final Map<String, AbstractAvailableViewType> map;
	final List<ChangeEvent2> changes;
	ReplaceTask(GroupDefinition owner, EditorFactory context, Map<String, AbstractAvailableViewType> map, List<ChangeEvent2> changes) {
		this.owner = owner;
		this.context = context;
		this.map = map;
		this.changes = changes;
	}
	@Override
	public void run() {
		// The task's failure type is RuntimeException, so run declares no checked exception and a
		// failure of the owner surfaces unchecked.
		this.owner.replaceViewTypes(this.context, this.map, this.changes);
	}
}
