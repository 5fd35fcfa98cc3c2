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

	/**
	 * A run of the named blocks over the data sources that the mapper gives for each block (PublishRowsTask): no
	 * session of its own; each block reads the blocks it takes input from through the run's {@link #queue}.
	 */
	public GraphHandle(Function<GraphHandle, Map<String, AbstractDataSource>> resultsMapper, List<String> names, ItemInfo project,
			boolean strict, boolean verbose, ContextSupplier source) {
		this.session = null;
		this.project = project;
		this.store = null;
		this.source = source;
		this.resultsMapper = resultsMapper;
		this.strict = strict;
		this.verbose = verbose;
		this.names = names;
	}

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

	/**
	 * Runs the graph ({@link #run()}); the executor runs each block whole, in pages of the grid when read. A run over
	 * the mapper's data sources (no session) runs each named block up to the grid; answers whether every block ran.
	 */
	public boolean run(Grid limit) {
		if (session != null) {
			run();
			return true;
		}
		final Map<String, AbstractDataSource> sources = resultsMapper.apply(this);
		results = sources;
		queue = new BlockRunner() {
			@Override
			public DataTable run(String blockName, String outputName, Position2 position) throws Exception {
				final AbstractDataSource source = sources.get(blockName);
				return source == null ? null : source.execute(this, outputName, position);
			}

			@Override
			public Block getBlock(String blockName) {
				final AbstractDataSource source = sources.get(blockName);
				return source == null ? null : source.getSettings();
			}
		};
		try {
			for (String name : names) {
				final AbstractDataSource source = sources.get(name);
				if (source == null) {
					return false;
				}
				source.execute(queue, null, Position2.atOrigin(limit));
			}
			return true;
		} catch (LoadFailure e) {
			return false;
		}
	}

	/** Stops the run where it did not go through: lets go of its blocks and results ({@link #shutdown()}). */
	public void stop() {
		shutdown();
	}

	/** Runs the graph ({@link #run(Grid)}) where its run has not been made yet; answers whether it ran. */
	public boolean runIfAllowed(Grid limit) {
		if (executor != null) {
			return false;
		}
		return run(limit);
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
