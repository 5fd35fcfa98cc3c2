package com.quarelia.datamodel;

import com.quarelia.ExecuteBlocks2;
import com.quarelia.OperationResult;
import com.quarelia.OutputDetailLevel;
import com.quarelia.ResultStatus;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.actions.ActionExecutor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

/**
 * Runs the named blocks of a project's workflow for {@link BlocksOperation} (through
 * {@link ActionExecutor#executeBlocks}): a refresh runs everything upstream of them as well.
 */
public class BlocksRunner {

	/**
	 * Runs the blocks; the result's values are how many ran and the run's report, or the kind of failure and its
	 * message.
	 */
	public OperationResult executeBlocks(ExportState state, Set<String> blockNames, boolean refresh, JsonBinder binder,
			OutputDetailLevel detail, Integer maxRows) {
		StringWriter report = new StringWriter();
		try (PrintWriter out = new PrintWriter(report)) {
			int count = ActionExecutor.executeBlocks(blockNames, state.project, true, out, refresh, 1000, 100, 1000, ExecuteBlocks2.TOOL_NAME);
			out.flush();
			return new OperationResult(true, new Object[] { count, report.toString() });
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return OperationResult.failure(ResultStatus.THREW, e.getMessage());
		} catch (Exception e) {
			return OperationResult.failure(ResultStatus.THREW, e.getMessage());
		}
	}
}
