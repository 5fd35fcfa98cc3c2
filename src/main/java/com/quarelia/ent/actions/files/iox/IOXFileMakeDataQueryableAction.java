package com.quarelia.ent.actions.files.iox;

import com.quarelia.ItemInfo;
import com.quarelia.Output2;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.ent.actions.IOXFileAction;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The step of a project action that makes the project's data queryable (entity.MakeQueryableSubAction): the data that
 * the reports query is that of the report blocks, so the step runs the report blocks whose data is not there, without
 * running again what lies upstream of them.
 */
public class IOXFileMakeDataQueryableAction extends IOXFileSubAction {

	public IOXFileMakeDataQueryableAction() {
	}

	public IOXFileMakeDataQueryableAction(IOXFileMakeDataQueryableAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err, ItemInfo item) throws Exception {
		if (customTitle != null) {
			out.println(customTitle);
		}
		final ProjectModel3 model = item.getProject().getModel();
		final BlockGraph graph = new BlockGraph(model.workflow);
		final List<String> reportBlocks = new ArrayList<>();
		for (Block<?> block : model.workflow.blocks) {
			if (block.getContent() instanceof Output2) {
				reportBlocks.add(block.name);
			}
		}
		ExecuteBlocks.runBlocks(out, err, item, graph, reportBlocks, true, false, false, 5, customTitle == null ? "" : customTitle);
	}

	@Override
	public void addDefaultAction(IOXFileAction action) {
		action.subActions.add(new IOXFileMakeDataQueryableAction());
	}

	@Override
	public Bean duplicate() {
		return new IOXFileMakeDataQueryableAction(this, null);
	}
}
