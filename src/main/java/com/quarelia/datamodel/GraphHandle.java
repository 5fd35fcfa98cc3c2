package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The run that {@link GraphBuilder} makes: the blocks of its session's plan, run in the project item, and the data
 * sources of their results that the builder's results mapper gives.
 */
public class GraphHandle {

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
		if (resultsMapper != null) {
			results = resultsMapper.apply(this);
		}
	}

	public Map<String, AbstractDataSource> getResults() {
		return results;
	}

	public WorkflowExecutor getExecutor() {
		return executor;
	}

	public void shutdown() {
		executor = null;
		results = Collections.emptyMap();
	}
}
