package com.quarelia.ent.scheduler;

import com.quarelia.ParamRegistry;
import com.quarelia.ent.actions.Action;

/**
 * Makes the instance of an action that a run uses: a copy of the configured action, so that the run does not
 * change the configuration, together with the parameters that the run sees.
 */
public class ActionInstanceFactory<T extends Action> {

	private final ParamRegistry params;
	private final T action;

	public ActionInstanceFactory(ParamRegistry params, T action) {
		this.params = params;
		this.action = action;
	}

	@SuppressWarnings("unchecked")
	public T instantiate() {
		return (T) action.copy();
	}
}
