/*
 * Stand-in for the run of a custom script block (the blocks library, the AI custom block): the script is run by the
 * outside script service, which can't be reached from here; a run writes nothing to the block's outputs.
 */
package com.quarelia.dm;

import java.util.Map;

import com.quarelia.datamodel.AbstractExecution;
import com.quarelia.datamodel.BlockData;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.ExecutionState;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.Output2;
import com.quarelia.util.TaskNode;

public class AiCustomQueryRunner<O extends BlockData> extends AbstractExecution<O, ExecutionState> {

	public AiCustomQueryRunner(ExecutionContext2<O> context) {
		super(context);
	}

	@Override
	protected DisplayValue run(Map<String, Output2> outputs, Grid resolution, TaskNode task) throws Exception {
		return DisplayValue.ofText(null);
	}

	@Override
	public ExecutionState createContext() {
		return new ExecutionState();
	}
}
