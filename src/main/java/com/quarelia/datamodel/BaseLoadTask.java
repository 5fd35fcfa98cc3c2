package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import com.quarelia.resman.ResourceHandle;
import com.quarelia.resman.ResourceKey;
import com.quarelia.resman.ResourceKind;
import com.quarelia.resman.ResourceManager;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

/**
 * A run of a script block's script ({@link LoadTask} for R): under the resource of its kind where a resource key is
 * given, it first loads what the script needs ({@link #load(TaskNode)}, e.g. its packages), then writes the script and
 * its inputs through the pipeline and runs the definition's process on them. The result is the process's result, or
 * the load's result where that did not succeed.
 */
public abstract class BaseLoadTask implements Callable<DisplayRange> {

	private final ResourceKey resourceKey;

	private final ResourceKind kind;

	private final ScriptProcessDefinition definition;

	private final AbstractPipeline pipeline;

	private final boolean allowExperimental;

	private final Map<String, String> environment;

	private volatile boolean cancelled;

	protected BaseLoadTask(ResourceKey resourceKey, ResourceKind kind, ScriptProcessDefinition definition,
			AbstractPipeline pipeline, boolean allowExperimental, Map<String, String> environment) {
		this.resourceKey = resourceKey;
		this.kind = kind;
		this.definition = definition;
		this.pipeline = pipeline;
		this.allowExperimental = allowExperimental;
		this.environment = environment;
	}

	@Override
	public DisplayRange call() throws Exception {
		return execute(null);
	}

	/** Runs the script, reporting to the given task node. */
	public DisplayRange run(TaskNode node) throws IOException {
		return execute(node);
	}

	protected DisplayRange execute(TaskNode node) throws IOException {
		final ResourceHandle handle = resourceKey == null ? null : ResourceManager.getInstance().acquire(kind, resourceKey);
		try {
			final DisplayRange loaded = load(node);
			if (loaded != null && !loaded.isBounded()) {
				return loaded;
			}
			try {
				pipeline.execute();
			} catch (IOException | RuntimeException e) {
				throw e;
			} catch (Exception e) {
				return new FailedRange(e);
			}
			if (cancelled) {
				throw new CancellationException();
			}
			return definition.createProcess(pipeline, environment, allowExperimental).execute();
		} finally {
			if (handle != null) {
				handle.release();
			}
		}
	}

	/** Loads what the script needs before it runs; a result that is not bounded ends the run with it. */
	protected abstract DisplayRange load(TaskNode node) throws ProcessingException, IOException;

	/** Stops the run before its process starts. */
	public void cancel() {
		cancelled = true;
	}
}
