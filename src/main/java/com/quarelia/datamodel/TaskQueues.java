package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * How the data model runs its parallel tasks: in several threads where the
 * machine has more than one processor, else one after another.
 */
public final class TaskQueues {

	/** The execution plan of the blocks that this queue runs, or null for the shared queues. */
	private final TextIndex plan;

	private final ItemInfo info;

	/** Whether the job's completion callback runs once its blocks have run. */
	private boolean enabled;

	/** The run of the plan's blocks, once the job was queued. */
	private volatile WorkflowExecutor run;

	private TaskQueues() {
		this.plan = null;
		this.info = null;
	}

	/** The queue of one block execution: it runs the blocks of the plan of the given project item. */
	public TaskQueues(TextIndex plan, ItemInfo info) {
		this.plan = plan;
		this.info = info;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Runs the blocks of the job's plan in full, then the job's completion callback where it is enabled. */
	void enqueue(BlockExecution job) {
		final WorkflowExecutor executor = new WorkflowExecutor(job.loading, plan.source, info);
		this.run = executor;
		executor.executeAll(plan.getKeys(), plan.isStrict());
		if (enabled && job.getCompletionCallback() != null) {
			job.getCompletionCallback().run();
		}
	}

	/**
	 * The state of each block of the plan: the results of the run where it has one, else the full data of an
	 * earlier execution that a job which does not refresh from source keeps, else a block that has not run yet
	 * (being updated unless the job was cancelled or is being checked).
	 */
	List<BlockMeta> collectBlocks(boolean cancelled, boolean checkBlocks) {
		final List<BlockMeta> results = run == null ? new ArrayList<>() : run.getBlockResults();
		final List<BlockMeta> metas = new ArrayList<>();
		for (String name : plan.getKeys()) {
			BlockMeta meta = null;
			for (BlockMeta result : results) {
				if (name.equalsIgnoreCase(result.blockName)) meta = result;
			}
			final Block<?> block = plan.source.getBlock(name);
			if (meta == null && !plan.isStrict() && block != null && WorkflowExecutor.hasFullData(block)) {
				meta = block.meta;
			}
			if (meta == null) {
				meta = new BlockMeta();
				meta.blockName = name;
				meta.executionComplete = Boolean.FALSE;
				meta.isBeingUpdated = !cancelled && !checkBlocks;
			}
			metas.add(meta);
		}
		return metas;
	}

	public static ExecutionMode2 getExecutionMode() {
		return Runtime.getRuntime().availableProcessors() > 1
				? ExecutionMode2.MULTI_THREADED
				: ExecutionMode2.SINGLE_THREADED;
	}

	/** The execution mode of the task queues shared by all blocks. */
	public static ExecutionMode2 shared() {
		return getExecutionMode();
	}
}
