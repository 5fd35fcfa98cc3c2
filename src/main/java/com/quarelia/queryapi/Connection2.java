package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.WrappedRestApiException;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

/**
 * A connection of queries to their data: the resolver that opens the sources of a query, and the measure
 * key the queries run under. It works out the fields of a query's result against those sources.
 */
public class Connection2 {

	/** The record limit that the queries of formulas run with (QueryRunner2): none, they read all their records. */
	public static final Long mode = null;

	/** The most records that a view's automatic query may ask for (ViewApiManifest's data limit): the executors' row limit. */
	public static final int MAX_ROWS = QueryExecutor4.getMaxRows();

	private final NodeResolver resolver;

	private final MeasureKey measureKey;

	/** The options that the queries of this connection run with. */
	private final QueryOptions options;
	private AccessSettings access;

	public Connection2(NodeResolver resolver, MeasureKey measureKey) {
		this(resolver, measureKey, QueryOptions.getDefault());
	}

	private Connection2(NodeResolver resolver, MeasureKey measureKey, QueryOptions options) {
		this.resolver = Objects.requireNonNull(resolver);
		this.measureKey = measureKey;
		this.options = options == null ? QueryOptions.getDefault() : options;
	}

	/** A connection whose queries read the sources that the given resolver opens. */
	public static Connection2 of(NodeResolver resolver) {
		return new Connection2(resolver, MeasureKey.DEFAULT);
	}

	/** A connection whose queries read the sources that the given resolver opens, in the given protocol (there is one). */
	public static Connection2 create(NodeResolver resolver, QueryProtocol protocol) {
		return of(resolver);
	}

	/** A connection whose queries read the sources that the given resolver opens, with the given user rights. */
	public static Connection2 create(NodeResolver resolver, AccessSettings access) {
		Connection2 connection = of(resolver);
		connection.access = access;
		return connection;
	}

	/** The user rights the connection was opened with; null where it was opened without. */
	public AccessSettings getAccess() {
		return access;
	}

	/** A connection whose queries read the given table as their default source. */
	public static Connection2 open(QueryContext3 context, Criterion table, MeasureKey measureKey) throws QueryException3 {
		return new Connection2(DataSignatureHandler.create(context, table), measureKey);
	}

	/** A connection whose queries read the sources that the given handler signs, run with the given options. */
	public static Connection2 open(DataSignatureHandler handler, QueryOptions options) {
		return new Connection2(handler, MeasureKey.DEFAULT, options);
	}

	public static Connection2 connect(DataSignatureHandler handler, QueryOptions options) {
		return open(handler, options);
	}

	public static Connection2 wrap(DataSignatureHandler handler, QueryOptions options) {
		return open(handler, options);
	}

	public QueryOptions getOptions() {
		return options;
	}

	public NodeResolver getNodeResolver() {
		return resolver;
	}

	public MeasureKey getMeasureKey() {
		return measureKey;
	}

	/**
	 * Runs the given query and returns its records, at most {@code limit} of them; the path names the request
	 * in the diagnostics and the trace.
	 */
	public TableQueryOutput execute(QueryNode query, Long limit, String path, TraceNode trace) throws QueryException3 {
		final TableQueryDiagnostics diagnostics = new TableQueryDiagnostics(path, trace.getId(), trace.getParentId());
		final QueryDefinition definition = new QueryDefinition(this, trace, diagnostics, query);
		return new TableQuery(this, new Value(resolver)).executeAndMap(query, limit, definition);
	}

	/** Runs the given query as {@link #execute(QueryNode, Long, String, TraceNode)} does, with no path. */
	public TableQueryOutput execute(QueryNode query, Long limit, TraceNode trace) throws QueryException3 {
		return execute(query, limit, null, trace);
	}

	/** Runs the given batch, each query at most {@code limit} records; the path names it in the diagnostics and the trace. */
	public BatchQueryOutput execute(BatchQueryInput batch, Long limit, String path, TraceNode trace) throws QueryException3 {
		return new BatchQueryExecutor(this).execute(batch, limit, path, trace);
	}

	/** The given query validated and normalised against this connection's sources; the comment names it in the trace. */
	public QueryNode execute(QueryNode query, TraceNode trace, String comment) throws QueryException3 {
		return QueryNodeNormaliser.run(this, query, comment, trace).get();
	}

	/**
	 * Readies the connection for its queries. It opens each source as a query reads it, so there is nothing to
	 * open beforehand.
	 */
	public void prepare() {
	}

	/**
	 * Runs the given query up to the source of its result, at most {@code limit} records, without reading them: the
	 * caller fetches the records from it; the path names the request in the diagnostics and the trace.
	 */
	public Criterion prepareQuery(QueryNode query, long limit, String path, TraceNode trace) throws QueryException3 {
		final TableQueryDiagnostics diagnostics = new TableQueryDiagnostics(path, trace.getId(), trace.getParentId());
		final QueryDefinition definition = new QueryDefinition(this, trace, diagnostics, query);
		return new TableQuery(this, new Value(resolver)).execute(query, limit, definition);
	}

	/** The schema of the result of the given query; the description names it in the trace. */
	public SchemaFieldsQueryOutput createRelation(QueryNode query, String description, TraceNode trace) throws QueryException3 {
		return getFields(query, description, trace).toDefinition();
	}

	/**
	 * Runs the given query as {@link #execute(QueryNode, Long, String, TraceNode)} does, under a trace of its own
	 * where none is given.
	 */
	public TableQueryOutput run(QueryNode query, Long limit, String path, TraceNode trace) throws QueryException3 {
		return execute(query, limit, path, trace != null ? trace : TraceNode.startSimple());
	}

	/**
	 * The records of the given query, as {@link #run(QueryNode, Long, String, TraceNode)} gives them; a failure is
	 * thrown as a {@link QueryException}.
	 */
	public TableQueryOutput queryTable(QueryNode query, Long limit, String path, TraceNode trace) {
		try {
			return run(query, limit, path, trace);
		} catch (final QueryException3 e) {
			throw e.toThrowable();
		}
	}

	/**
	 * The schema of the result of the given query, as {@link #createRelation} gives it, under a trace of its own where
	 * none is given; a failure is thrown as a {@link QueryException}.
	 */
	public SchemaFieldsQueryOutput querySchema(QueryNode query, String description, TraceNode trace) {
		try {
			return createRelation(query, description, trace != null ? trace : TraceNode.startSimple());
		} catch (final QueryException3 e) {
			throw e.toThrowable();
		}
	}

	/** The resolver that opens the sources of this connection's queries. */
	public NodeResolver getConfig() {
		return resolver;
	}

	/**
	 * Runs the given query with the given options, with no limit on its records; the path names the request in the
	 * diagnostics and the trace.
	 */
	public TableQueryOutput query(QueryNode query, QueryOptions options, String path, TraceNode trace) throws QueryException3 {
		final Connection2 run = options == this.options ? this : new Connection2(resolver, measureKey, options);
		return run.execute(query, null, path, trace);
	}

	/** Runs the given query with this connection's options; the path names the request in the diagnostics and the trace. */
	public TableQueryOutput query(QueryNode query, String path, TraceNode trace) throws QueryException3 {
		return query(query, this.options, path, trace);
	}

	/** The fields of the result of the given query, resolved in the given query definition. */
	public FieldList resolveFields(QueryNode node, QueryDefinition definition) {
		return new QueryNodeNormaliser().validateAndNormaliseQueryNode(node, resolver, definition.getSchema()).getResult();
	}

	/** The fields of the result of the given query; the comment names the request in the trace. */
	public FieldList getFields(QueryNode query, String comment, TraceNode trace) throws QueryException3 {
		return QueryNodeNormaliser.run(this, query, comment, trace).getResult();
	}

	/** The schema of the result of the given query: its fields, and whether they can be edited. */
	public SchemaFieldsQueryOutput executeQuery(QueryNode query, TraceNode trace) throws QueryException3 {
		return getFields(query, query.comment, trace).toDefinition();
	}

	/** The query whose records a request reads when it names none: all the rows of the default source. */
	public QueryNode defaultSource() {
		return DefaultQuerySource.INSTANCE;
	}

	/**
	 * Evaluates the formulas of the given input against its query, or against the given default query where it names
	 * none; the input's comment names the request in the diagnostics.
	 */
	public FormulaResponse executeFormula(FormulaQueryInput input, QueryNode defaultSource, TraceNode trace) throws RestApiException {
		FormulaQueryInput definition = input;
		if (definition.input == null) {
			definition = new FormulaQueryInput(input, null);
			definition.input = defaultSource;
		}
		return new FormulaEvaluator2(this).evaluate(definition, mode, definition.comment, trace);
	}

	/** The record limit that the entries of a batch run with: the executors' row limit. */
	public Long getEngine() {
		return Long.valueOf(MAX_ROWS);
	}

	/** Runs a query of a batch, at most {@code limit} records; the path names it in the diagnostics and the trace. */
	public TableQueryOutput runQuery(QueryNode query, Long limit, String path, TraceNode trace) {
		try {
			return execute(query, limit, path, trace);
		} catch (QueryException3 ex) {
			throw ex.toThrowable();
		}
	}

	/** Runs a query as {@link #runQuery(QueryNode, Long, String, TraceNode)} does, with the given flags (a required or optional input). */
	public TableQueryOutput runQuery(QueryNode query, Long limit, String path, TraceNode trace, QueryFlags flags) {
		return new TableQuery(this, new Value(resolver)).executeTable(query, limit, path, trace, flags);
	}

	/** Runs the grouped aggregate query of a batch's aggregates, at most {@code limit} records. */
	public TableQueryOutput executeAggregate(AggregateQuery query, Long limit, String path, TraceNode trace) {
		return runQuery(query, limit, path, trace);
	}

	/** Runs a batch nested in a batch. */
	public BatchQueryOutput executeBatch(BatchQueryInput batch, Long limit, String path, TraceNode trace) {
		return new BatchQueryExecutor(this).execute(batch, limit, path, trace);
	}

	/** Runs a grid query (the CSV export's form of {@link #executeDefinition}). */
	public GridQueryOutput execute(GridQueryInput definition, Long limit, String path, TraceNode trace) {
		return executeDefinition(definition, limit, path, trace);
	}

	/** Runs a grid query of a batch. */
	public GridQueryOutput executeDefinition(GridQueryInput definition, Long limit, String path, TraceNode trace) {
		try {
			return new SubqueryBuilder(this, false).execute(definition, limit, path, trace);
		} catch (RestApiException ex) {
			throw new WrappedRestApiException(ex);
		}
	}

	/** Evaluates a formula query of a batch. */
	public FormulaResponse runFormula(FormulaQueryInput query, Long limit, String path, TraceNode trace) {
		try {
			return new FormulaEvaluator2(this).evaluate(query, limit, path, trace);
		} catch (RestApiException ex) {
			throw new WrappedRestApiException(ex);
		}
	}

	/** The schema of the result of the given query; the comment names the request in the trace. */
	public SchemaFieldsQueryOutput schemaOf(QueryNode query, String comment, TraceNode trace) {
		try {
			return getFields(query, comment, trace).toDefinition();
		} catch (QueryException3 ex) {
			throw ex.toThrowable();
		}
	}

	/**
	 * The signature of the data that the given queries (or source nodes) read, where their sources give one: the
	 * key that their results are cached under.
	 */
	@SuppressWarnings("unchecked")
	public Optional<RegistryItem> findCached(Collection<?> queries, TraceNode trace) {
		return Optional.ofNullable(resolver.getCurrentSignature(collectSources(queries), trace));
	}

	/** The cached results of this connection's queries. */
	public QueryResultCache getCache() {
		return new QueryResultCache(resolver);
	}

	/** The source nodes that the given queries (or source nodes) read, in the order met. */
	static Set<SourceNode> collectSources(Collection<?> queries) {
		final Set<SourceNode> sources = new LinkedHashSet<>();
		for (Object query : queries) {
			if (query instanceof SourceNode) {
				sources.add((SourceNode) query);
			} else {
				sources.addAll(QueryInput.collectSourceNodes((QueryApiBean) query));
			}
		}
		return sources;
	}

	/** Whether the given batch entry runs on its own beside the others; aggregate queries run grouped by their input. */
	public boolean isSimple(QueryApiBean query) {
		return !(query instanceof AggregateQuery);
	}

	/** Whether the queries of this connection may edit their sources: not where its measure key is restricted. */
	public boolean canEdit() {
		return QueryApi.isAllowed(measureKey);
	}

	/**
	 * Applies the handler of the given query bean's kind: a query node, a batch, a grid query, a formula query or an
	 * edit sequence, and returns its result.
	 */
	public static <R> R handleAll(QueryApiBean query, Function<QueryNode, R> onNode, Function<BatchQueryInput, R> onBatch,
			Function<GridQueryInput, R> onGrid, Function<FormulaQueryInput, R> onFormula, Function<EditRequest, R> onEdit) {
		if (query instanceof QueryNode)
			return onNode.apply((QueryNode) query);
		if (query instanceof BatchQueryInput)
			return onBatch.apply((BatchQueryInput) query);
		if (query instanceof GridQueryInput)
			return onGrid.apply((GridQueryInput) query);
		if (query instanceof FormulaQueryInput)
			return onFormula.apply((FormulaQueryInput) query);
		if (query instanceof EditRequest)
			return onEdit.apply((EditRequest) query);
		throw new IllegalArgumentException(String.valueOf(query));
	}

	/** The source nodes that the given query reads, in the order met. */
	public static Set<SourceNode> sourcesOf(QueryApiBean query) {
		final Set<SourceNode> sources = new LinkedHashSet<>();
		((QueryNode) query).walk(node -> {
			if (node instanceof SourceNode) {
				sources.add((SourceNode) node);
			}
			return true;
		});
		return sources;
	}

	/** The source nodes that the given query reads: the same as {@link #sourcesOf(QueryApiBean)}. */
	public static Set<SourceNode> collect(QueryNode query) {
		return sourcesOf(query);
	}

	/** Whether query runs tell on the console how they queue and run: the program's verbose setting. */
	public static boolean isLogging() {
		return com.quarelia.util.DebugSettings.isVerbose();
	}

	/** Whether query results carry their diagnostics: the program's diagnostics setting. */
	public static boolean isDiagnosticsEnabled() {
		return com.quarelia.Settings3.current.isDiagnosticsEnabled();
	}
}
