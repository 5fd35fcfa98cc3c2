/*
 * Runs a script as a report task that is always disabled. The parent receives the
 * resource-intensive flag, and writeReport sets the script body as output file before delegating.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class ScriptDataLoader extends ReportTask5<RScriptOptions> {

	public ScriptDataLoader(ExecutionContext2<RScriptOptions> context) throws ContextException {
		super(
				context,
				context.getOptions2().isResourceIntensiveScript
		);
		this.enabled = false;
	}

    @Override
    protected boolean isEnabledCheck() {
        return false;
    }
	
	
	@Override
	protected DisplayValue writeReport(Map<String, Output2> inputs, Grid resolution, TaskNode task) throws Exception {
		this.setOutputFile(sourceContext.getOptions2().scriptBody);
		return super.writeReport(inputs, resolution, task);
	}

}
