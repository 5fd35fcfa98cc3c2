package com.quarelia.ent.actions.files.iox;

import com.quarelia.ItemInfo;
import com.quarelia.Output2;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.SavepointOptions;
import com.quarelia.ent.actions.IOXFileAction;

import java.io.PrintWriter;
import java.util.Set;
import java.util.TreeSet;

/**
 * The step of a project action that cleans up the execution data of the project's blocks (CleanupDataSubAction).
 * With {@link #eraseAllData} every block loses its execution data and metadata, reports and savepoints included;
 * else only the result data of the other blocks is let go, and the data of report blocks, of their inputs and of
 * savepoint blocks is kept.
 */
public class IOXFileDataCleanupAction extends IOXFileSubAction {

	/** Whether all execution data and metadata of every block is erased. */
	public boolean eraseAllData;

	public IOXFileDataCleanupAction() {
		this.eraseAllData = false;
	}

	public IOXFileDataCleanupAction(IOXFileDataCleanupAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.eraseAllData = copyFrom.eraseAllData;
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err, ItemInfo item) throws Exception {
		if (customTitle != null) {
			out.println(customTitle);
		}
		cleanUp(item.getProject(), eraseAllData, out);
	}

	/**
	 * Cleans up the execution data of the project's blocks, as the step does ({@link #eraseAllData}), writing the name
	 * of each block it cleans to {@code out}.
	 */
	public static void cleanUp(Project project, boolean eraseAllData, PrintWriter out) {
		project.updateModel((ProjectModel3 model) -> {
			if (model.workflow == null) {
				return;
			}
			final Set<String> kept = eraseAllData ? new TreeSet<>() : keptBlocks(model);
			for (Block<?> block : model.workflow.blocks) {
				if (kept.contains(block.name)) {
					continue;
				}
				out.println(block.name);
				if (eraseAllData) {
					block.meta = null;
					block.lastFullExecutionOutputMeta.clear();
				} else if (block.meta != null && block.meta.outputMeta != null) {
					for (OutputMeta output : block.meta.outputMeta) {
						if (output != null) {
							output.clearDataGuid();
						}
					}
				}
			}
		});
	}

	/** The blocks whose data a cleanup that does not erase all keeps: report blocks and their inputs, and savepoints. */
	private static Set<String> keptBlocks(ProjectModel3 model) {
		final Set<String> kept = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		for (Block<?> block : model.workflow.blocks) {
			if (block.options instanceof SavepointOptions) {
				kept.add(block.name);
			}
			if (block.getContent() instanceof Output2) {
				kept.add(block.name);
				if (block.inputs != null) {
					for (BlockInput input : block.inputs) {
						if (input != null && input.blockName != null) {
							kept.add(input.blockName);
						}
					}
				}
			}
		}
		return kept;
	}

	@Override
	public void addDefaultAction(IOXFileAction action) {
		action.subActions.add(new IOXFileDataCleanupAction());
	}

	@Override
	public Bean duplicate() {
		return new IOXFileDataCleanupAction(this, null);
	}
}
