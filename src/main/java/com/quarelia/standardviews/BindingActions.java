package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;

/** The actions on the value a view binds (see {@link StopAndCommitAction}). */
final class BindingActions {

	/** Commits a value to the binding's colour target within the settings. */
	static final CommitAction commitAction = new CommitAction();

	static final class CommitAction {

		/** Stores the value in the target of the binding (a new target where it holds none), as StandardViews3 saves targets. */
		void commit(DataTable2 settings, Key2 binding, SortableValue value) {
			ColorTarget target = StandardViews3.findTarget(settings, binding);
			if (target == null)
				target = new ColorTarget();
			target.set(value);
			StandardViews3.colorTargetPref.setValue(settings, binding, target);
		}
	}
}
