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

		boolean lock = ArrayFactory.isAvailable();
		if (owner.enabled) {

			owner.target
					.apply(action, owner.target,
							null, null);
			if (!lock) {

				return;

			}

		}
		try {

			action.execute(owner.target,
					(TaskNode) null);

		} catch (ContextException e) {

			e.printStackTrace();

		}

	}

}
