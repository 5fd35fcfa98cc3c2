package com.quarelia.datamodel;

import com.quarelia.FileSource;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the workflow of a project was changed while a job ran on its copy ({@link JobRunner}): the job's
 * results are applied only to the workflow that it ran.
 */
final class ApplyHelper {

	/**
	 * The comparison of the job's workflow with the project's: the fields that the job writes itself are left out
	 * (the workflow's job state, each block's results and the storage of its data).
	 */
	static final FieldFilter compareOptions = FieldFilter.excluding(
			BeanUtils3.getField(Workflow.class, "jobMeta"),
			BeanUtils3.getField(Block.class, "meta"),
			BeanUtils3.getField(Block.class, "storageInfo"));

	private ApplyHelper() {
	}

	/**
	 * Whether the project's workflow differs from the one that the job ran; the names of the blocks that were added,
	 * removed or changed are added to the differences. The file source is the project's, where the job keeps the
	 * data of its blocks.
	 */
	static boolean differs(FileSource fileSource, Workflow ran, Workflow current, StringBuilder differences) {
		if (ran.equalsFiltered(current, compareOptions)) {
			return false;
		}
		final Map<String, Block<?>> currentBlocks = new HashMap<>();
		for (Block<?> block : current.blocks) {
			currentBlocks.put(block.name, block);
		}
		for (Block<?> block : ran.blocks) {
			final Block<?> other = currentBlocks.remove(block.name);
			if (other == null || !block.equalsFiltered(other, compareOptions)) {
				append(differences, block.name);
			}
		}
		for (String added : currentBlocks.keySet()) {
			append(differences, added);
		}
		return true;
	}

	private static void append(StringBuilder differences, String name) {
		if (differences.length() > 0) {
			differences.append(", ");
		}
		differences.append(name);
	}
}
