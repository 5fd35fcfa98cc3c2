package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The run of one block of a workflow execution ({@link WorkflowExecutor}): it collects the block's tables through
 * its definition (a {@link ValidatedRecordsTask}), reading its inputs from the executor, and keeps the result.
 */
public class DomainException {

	/** The block that is run. */
	final Block block;

	/** Where the block reads the tables of the blocks it takes input from. */
	final PagedQueryHandler inputs;

	/** The item (project) the workflow belongs to. */
	final ItemInfo owner;

	/** The limits of the run's previews. */
	final Cache2 monitor;

	/** The settings the block's definition reads while it runs. */
	final ExecutionContext2 session;

	/** The name by which the run is described. */
	final String label;

	/** The blocks of the workflow that the run's result is written to. */
	private List<Block<?>> attached;

	private List<TableSpec> tables;
	private BlockMeta result;
	private boolean changed;

	public DomainException(Block block, PagedQueryHandler inputs, ItemInfo owner, Cache2 monitor) {
		this.block = block;
		this.inputs = inputs;
		this.owner = owner;
		this.monitor = monitor;
		this.label = block.name;
		this.session = new ExecutionContext2(block, inputs, owner, new EmptyTextSource(monitor));
	}

	/** Sets the blocks of the workflow whose block of this name takes the result of each run. */
	public void attachBlocks(List<Block<?>> blocks) {
		this.attached = blocks;
	}

	/**
	 * Runs the block, unless it has already run and the run is not forced.
	 *
	 * @throws LoadFailure where the block's tables cannot be collected
	 */
	public synchronized void runBlock(boolean force) throws LoadFailure {
		if (!force && this.tables != null) {
			return;
		}
		BlockMeta meta = new BlockMeta();
		meta.blockName = this.block.name;
		meta.outputMeta = new ArrayList<>();
		try {
			List<TableSpec> collected = new ValidatedRecordsTask(this).get(Integer.MAX_VALUE);
			this.tables = collected != null ? collected : new ArrayList<>();
			for (TableSpec table : this.tables) {
				meta.outputMeta.add(table.table);
			}
			meta.executionComplete = Boolean.TRUE;
			meta.executionCompleteTimestamp = System.currentTimeMillis();
			record(meta);
		} catch (LoadFailure e) {
			fail(meta, e);
			throw e;
		} catch (com.quarelia.util.Diagnostics2 e) {
			// the run was stopped (stalled or cancelled): that ends the execution, not only this block
			throw e;
		} catch (Exception e) {
			fail(meta, e);
			throw new LoadFailure(e);
		}
	}

	private void fail(BlockMeta meta, Exception e) {
		this.tables = null;
		meta.executionComplete = Boolean.FALSE;
		meta.executionError = new MessageBean(String.valueOf(e.getMessage()), String.valueOf(e), null, MessageLevel.ERROR);
		record(meta);
	}

	private void record(BlockMeta meta) {
		this.changed = this.block.meta == null || !this.block.meta.isEqualTo(meta);
		this.result = meta;
		if (this.attached != null) {
			for (Block<?> b : this.attached) {
				if (b.name != null && b.name.equalsIgnoreCase(this.block.name)) {
					b.meta = meta;
					if (meta.outputMeta != null && Boolean.TRUE.equals(meta.executionComplete)) {
						b.lastFullExecutionOutputMeta = new ArrayList<>(meta.outputMeta);
					}
				}
			}
		}
	}

	/** Whether the block's tables have been collected. */
	public synchronized boolean isReady() {
		return this.tables != null;
	}

	/** Whether a run gave the block a result other than the one it held. */
	public synchronized boolean hasChanged() {
		return this.changed;
	}

	/** The result of the last run, or the block's own where it has not run. */
	public synchronized BlockMeta getResult() {
		return this.result != null ? this.result : this.block.meta;
	}

	/**
	 * The table of the given output, running the block first where it has not run.
	 *
	 * @return the table, or null where the block has no output of that name
	 */
	public synchronized DataTable getTable(String tableName) throws LoadFailure {
		runBlock(false);
		synchronized (this) {
			for (TableSpec table : this.tables) {
				if (table.getOutputName() != null && table.getOutputName().equalsIgnoreCase(tableName)) {
					return table.preview;
				}
			}
		}
		return null;
	}

}
