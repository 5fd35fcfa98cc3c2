package com.quarelia.resman;

import com.quarelia.BlockEntry;
import com.quarelia.CacheStore;
import com.quarelia.ManagedService;
import com.quarelia.ProjectCache;
import com.quarelia.datamodel.Workflow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Removes the cached block data of a project that its workflow no longer refers to. The cache entries of a
 * project are keyed as {@link #referencedKeys} names them for its workflow; when the data disk is full, the store
 * is also compacted to give the space back.
 */
public class CleanUpManager extends ManagedService {

	private final Executor executor;

	/** The cache keys of the data that a workflow refers to. */
	public final Function<Workflow, List<String>> referencedKeys;

	/** The projects that a workflow links to. */
	public final Function<Workflow, List<String>> linkedProjects;

	/** Whether the data disk has no usable space left. */
	public final Predicate<Workflow> diskFull;

	/**
	 * @param executor where the clean-ups run; null runs them on the calling thread
	 */
	public CleanUpManager(Executor executor, Function<Workflow, List<String>> referencedKeys,
			Function<Workflow, List<String>> linkedProjects, Predicate<Workflow> diskFull) {
		this.executor = executor;
		this.referencedKeys = referencedKeys;
		this.linkedProjects = linkedProjects;
		this.diskFull = diskFull;
	}

	/** Removes the entries of the block's cached data that the workflow does not refer to. */
	public void cleanUp(BlockEntry block, Workflow workflow) {
		final Runnable job = () -> {
			final CacheStore store = ProjectCache.get(block);
			final Set<String> keep = new HashSet<>(this.referencedKeys.apply(workflow));
			for (final String key : new ArrayList<String>((List<String>) store.listEntries())) {
				if (!keep.contains(key)) {
					store.delete(key);
				}
			}
			if (this.diskFull.test(workflow)) {
				try {
					store.compact();
				} catch (IOException e) {
					ResourceManager.LOG.error(e);
				}
			}
		};
		if (this.executor == null) {
			job.run();
		} else {
			this.executor.execute(job);
		}
	}

	/** Nothing runs between clean-ups. */
	@Override
	protected void doStart() throws Exception {
	}

	@Override
	protected void doStop() throws Exception {
	}
}
