package com.quarelia.ent.actions;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockExecutionException;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.Cache2;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DomainException;
import com.quarelia.datamodel.LoadFailure;
import com.quarelia.datamodel.PagedQueryHandler;
import com.quarelia.datamodel.StringListHolder;
import com.quarelia.datamodel.TaggedException;
import com.quarelia.datamodel.Workflow;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs blocks of a project's workflow for the scheduled actions (ExecuteBlocks): one execution per project at a time,
 * the blocks in the order of their inputs, each block reading its inputs from the blocks it takes them from.
 */
public final class ActionExecutor {

	/** The lock of each project's executions: a project runs one execution at a time. */
	private static final Map<Project, ReentrantLock> EXECUTIONS = new WeakHashMap<>();

	private ActionExecutor() {
	}

	/**
	 * Runs the named blocks of the item's workflow, and everything upstream of them where asked (else the blocks
	 * they read from run only where their tables are needed). While another execution of the project runs, waits
	 * for it: first up to {@code resourceTimeOut} ms, then checking every {@code checkerThreadTime} ms until
	 * {@code maxWaitMillis} ms have passed.
	 *
	 * @return how many of the blocks ran
	 * @throws StringListHolder the names that are no blocks of the workflow
	 * @throws TaggedException the workflow stayed busy (the caller may try again)
	 * @throws BlockExecutionException a block failed where {@code failOnError} is set
	 */
	public static int executeBlocks(Collection<String> blockNames, ItemInfo parent, boolean failOnError, PrintWriter result,
			boolean reExecuteEverythingUpstream, int resourceTimeOut, int checkerThreadTime, int maxWaitMillis, String msg)
			throws InterruptedException, TaggedException, StringListHolder, ExecutionException, BlockExecutionException {
		final Project project = parent.getProject();
		final Workflow workflow = parent.getContext().getModel().workflow;
		final BlockGraph graph = new BlockGraph(workflow);

		final List<String> unknown = new ArrayList<>();
		for (String name : blockNames) {
			if (graph.findBlock(name).isEmpty()) {
				unknown.add(name);
			}
		}
		if (!unknown.isEmpty()) {
			throw new StringListHolder(unknown);
		}

		final Set<String> toRun = new LinkedHashSet<>(blockNames);
		if (reExecuteEverythingUpstream) {
			toRun.addAll(graph.getInputNamesFor(blockNames));
		}

		final ReentrantLock lock = lockOf(project);
		if (!awaitLock(lock, resourceTimeOut, checkerThreadTime, maxWaitMillis)) {
			throw TaggedException.busy(String.join(", ", blockNames));
		}
		try {
			final Run run = new Run(graph, workflow, parent, Cache2.forSession(project));
			int processed = 0;
			for (String name : graph.inExecutionOrder(toRun)) {
				try {
					run.runtimeOf(name).runBlock(true);
					processed++;
				} catch (LoadFailure e) {
					final String message = msg + ": " + name + ": " + e.getMessage();
					if (failOnError) {
						throw new BlockExecutionException(message, e);
					}
					result.println(message);
				}
			}
			return processed;
		} finally {
			lock.unlock();
		}
	}

	private static synchronized ReentrantLock lockOf(Project project) {
		return EXECUTIONS.computeIfAbsent(project, p -> new ReentrantLock());
	}

	private static boolean awaitLock(ReentrantLock lock, int firstWait, int checkInterval, int maxWait) throws InterruptedException {
		if (lock.tryLock(Math.max(0, firstWait), TimeUnit.MILLISECONDS)) {
			return true;
		}
		final long end = System.currentTimeMillis() + Math.max(0, maxWait);
		while (System.currentTimeMillis() < end) {
			if (lock.tryLock(Math.max(1, checkInterval), TimeUnit.MILLISECONDS)) {
				return true;
			}
		}
		return false;
	}

	/** One execution: the runs of its blocks, made as they are needed, each reading its inputs from the others. */
	private static final class Run implements PagedQueryHandler {

		private final BlockGraph graph;
		private final Workflow workflow;
		private final ItemInfo parent;
		private final Cache2 cache;
		private final Map<String, DomainException> runtimes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		Run(BlockGraph graph, Workflow workflow, ItemInfo parent, Cache2 cache) {
			this.graph = graph;
			this.workflow = workflow;
			this.parent = parent;
			this.cache = cache;
		}

		synchronized DomainException runtimeOf(String blockName) {
			DomainException runtime = this.runtimes.get(blockName);
			if (runtime == null) {
				final Block block = this.graph.getBlock(blockName);
				if (block == null) {
					return null;
				}
				runtime = new DomainException(block, this, this.parent, this.cache);
				runtime.attachBlocks(this.workflow.blocks);
				this.runtimes.put(blockName, runtime);
			}
			return runtime;
		}

		@Override
		public DataTable fetch(String blockName, String tableName) throws LoadFailure {
			final DomainException runtime = runtimeOf(blockName);
			return runtime == null ? null : runtime.getTable(tableName);
		}

		@Override
		public Block getBlock(String name) {
			return this.graph.getBlock(name);
		}
	}
}
