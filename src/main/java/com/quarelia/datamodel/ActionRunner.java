/*
 * Single-method contract that runs an Action3 with an ActionContext and yields a Block.
 */
package com.quarelia.datamodel;

import com.quarelia.Action3;
import com.quarelia.util.ActionContext;

@FunctionalInterface
interface ActionRunner<ACTION extends Action3> {
	public Block run(ACTION action, ActionContext options);
}
