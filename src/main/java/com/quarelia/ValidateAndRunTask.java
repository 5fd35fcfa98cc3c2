/*
 * Task that applies an action list to the validation context's target. A ContextException from
 * applyTo is printed, not rethrown.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

class ValidateAndRunTask extends BaseTask3 {

	final ValidationContext owner;
	final ActionList action;

	ValidateAndRunTask(ValidationContext context, ActionList list) {

		owner = context;
		action = list;

	}

	@Override
	public void run() {

		boolean lock = ArrayFactory.isEnabled();
		if (owner.enabled) {

			owner.target
					.applyChange(action, owner.target,
							null, null);
			// With the context enabled and ArrayFactory disabled, the task stops after
			// applyChange; with ArrayFactory enabled, the list is also applied through applyTo.
			if (!lock) {

				return;

			}

		}
		try {

			action.applyTo(owner.target,
					(TaskNode) null);

		} catch (ContextException e) {

			e.printStackTrace();

		}

	}

}
