package com.quarelia.datamodel;

import com.quarelia.Action3;
import com.quarelia.util.RunOptions;

@FunctionalInterface
interface ActionRunner<ACTION extends Action3> {
	public Block run(ACTION action, RunOptions options);
}
