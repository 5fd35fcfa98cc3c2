package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.util.CacheListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The run of one block of a macro's inner workflow ({@link ProjectExecutor}): a block run as the workflow executor
 * makes it ({@link DomainException}), reading its inputs through the macro's executor, which keeps what the run
 * reported: the failure that stopped it, the error of the block's result and the block's warnings.
 */
class ProjectTask extends DomainException {

	/** The message of the failure that stopped the last run; null where it ran through. */
	volatile String failure;

	/** The error that the block's result holds after the last run; null where it has none. */
	volatile MessageBean errorResponse;

	/** The warnings of the block's last run, shown to the user when the macro's results are collected. */
	final List<CacheListener> messages = new ArrayList<>();

	ProjectTask(PagedQueryHandler inputs, Block block, ItemInfo owner, Cache2 monitor) {
		super(block, inputs, owner, monitor);
	}

	/** Runs the block again, keeping what the run reported. */
	void run() throws LoadFailure {
		this.failure = null;
		try {
			runBlock(true);
		} catch (LoadFailure e) {
			final Throwable cause = e.getCause() != null ? e.getCause() : e;
			this.failure = String.valueOf(cause.getMessage());
			throw e;
		} finally {
			collect();
		}
	}

	/** The table of the named output of the block, running the block first where it has not run. */
	DataTable fetch(String output) throws LoadFailure {
		return getTable(output);
	}

	private synchronized void collect() {
		final BlockMeta meta = getResult();
		this.errorResponse = meta == null ? null : meta.executionError;
		this.messages.clear();
		if (meta != null && meta.warnings != null) {
			for (MessageBean warning : meta.warnings) {
				this.messages.add(new CacheListener(warning.summary, warning.message));
			}
		}
	}
}
