package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The run that {@link GraphBuilder} makes: the blocks of its session's plan, run in the project item, and the data
 * sources of their results that the builder's results mapper gives.
 */
public class GraphHandle implements TextSource {

	final TextIndex session;
	final ItemInfo project;
	final Cache2 store;
	final ContextSupplier source;
	final Function<GraphHandle, Map<String, AbstractDataSource>> resultsMapper;
	final boolean strict;
	final boolean verbose;
	final List<String> names;

	private WorkflowExecutor executor;
	private Map<String, AbstractDataSource> results = Collections.emptyMap();
	/** The run's blocks, whose outputs are read through it once the run has been made. */
	public BlockRunner queue;

	GraphHandle(GraphBuilder builder) {
		this.session = builder.session;
		this.project = builder.project;
		this.store = builder.store;
		this.source = builder.source;
		this.resultsMapper = builder.resultsMapper;
		this.strict = Boolean.TRUE.equals(builder.strict);
		this.verbose = Boolean.TRUE.equals(builder.verbose);
		this.names = builder.names;
	}

	/** Runs every block of the session's graph (against an empty workflow, as ProjectExecutor rebuilds all), then maps the results. */
	public void run() {
		executor = new WorkflowExecutor(new Workflow(), session.source, project);
		executor.execute();
		queue = executor;
		if (resultsMapper != null) {
			results = resultsMapper.apply(this);
		}
	}

	/** Runs the graph ({@link #run()}); the executor runs each block whole, in pages of the grid when read. */
	public void run(Grid limit) {
		run();
	}

	/** Runs the graph ({@link #run(Grid)}) where its run has not been made yet; answers whether it ran. */
	public boolean runIfAllowed(Grid limit) {
		if (executor != null) {
			return false;
		}
		run(limit);
		return true;
	}

	/** Finishes the run already made: maps its results again. */
	public void finishRun() {
		if (executor != null && resultsMapper != null) {
			results = resultsMapper.apply(this);
		}
	}

	/**
	 * The outputs of the named block that the run halted, each with the block's error (none where the block ran
	 * through or did not run).
	 */
	public Map<String, MessageBean> getResults(String blockName) {
		Map<String, MessageBean> halted = new LinkedHashMap<>();
		if (executor == null) {
			return halted;
		}
		for (BlockMeta meta : executor.getBlockResults()) {
			if (blockName.equals(meta.blockName) && meta.haltedOutputs != null) {
				meta.haltedOutputs.forEach(output -> halted.put(output, meta.executionError));
			}
		}
		return halted;
	}

	@Override
	public boolean isReady() {
		return executor != null;
	}

	/** The run adds no text fields of its own. */
	@Override
	public boolean accepts(String fieldName) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public String resolve(String fieldName, String defaultValueIfEmpty) {
		return defaultValueIfEmpty;
	}

	@Override
	public Cache2 getOptions() {
		return store;
	}

	@Override
	public ContextSupplier defaultContext() {
		return source;
	}

	public Map<String, AbstractDataSource> getResults() {
		return results;
	}

	public WorkflowExecutor getExecutor() {
		return executor;
	}

	public void shutdown() {
		executor = null;
		queue = null;
		results = Collections.emptyMap();
	}
}
