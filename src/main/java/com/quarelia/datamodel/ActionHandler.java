package com.quarelia.datamodel;

import com.quarelia.Action3;
import com.quarelia.util.ActionContext;

import java.util.List;

/**
 * Callback that handles a specific type of action.
 *
 * @param <ACTION> the action type this handler accepts
 */
@FunctionalInterface
interface ActionHandler<ACTION extends Action3> {

	/**
	 * Handles {@code action} with the given {@code params} and {@code args}.
	 *
	 * @param action the action to handle
	 * @param params the parameters passed with the action
	 * @param args   the blocks passed with the action
	 */
	void handle(ACTION action, ActionContext params, List<Block> args);

}
