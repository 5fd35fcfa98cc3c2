/*
 * Runs a batch of named queries and returns one output per input name, using cached outputs when a
 * registry item and caching allow it and executing only the rest. The public execute method sorts
 * entries into cache hits and pending work. executeQueriesConcurrently then submits simple inputs
 * to a shared static thread pool and runs the others on the calling thread through
 * executeSequentially. That path can merge aggregate queries that share a GroupingKey into one
 * combined query and split its rows back per input, then store those outputs in the cache. Every
 * merge step refuses duplicate keys, so each input name maps to exactly one output.
 */
package com.quarelia.queryapi;

import com.quarelia.Config;
import com.quarelia.TaskRunner3;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.Errors;
import com.quarelia.util.LocaleUtil;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Works on the Connection2 held as this.source by the superclass; the only state shared between
 * calls is the static pool, string table and initialized flag.
 */
public class BatchQueryExecutor extends AbstractSourced {

    public BatchQueryExecutor(final Connection2 source) {
        super(source);
    }

    /**
     * The result holds one entry per key of batchInput.batchInput, or the method throws
     * IllegalStateException; diagnostics are attached only when Connection2 diagnostics are
     * enabled.
     */
    public BatchQueryOutput execute(final BatchQueryInput batchInput, final Long associationId, final String executionId, final TraceNode batchTrace) {
        final BatchApiDiagnostics diagnostics = new BatchApiDiagnostics(executionId, batchTrace.getId(), batchTrace.getParentId());
        final Map<String, QueryApiBean> cachedOutputs = new HashMap<String, QueryApiBean>();
        final BatchQueryOutput batchOutput = new BatchQueryOutput();

        // The full set of queries is gathered once and reused for cache invalidation and for the
        // whole-batch registry lookup below.
        final Set<Object> currentQueries = BatchQueryInput.collectQueries(batchInput);

        try {
            this.source.getCache().invalidate(currentQueries);
        } catch (QueryException exception) {
            exception.toThrowable();
        }

        // A single lookup for the whole set decides whether per-entry cache reads are attempted at
        // all.
        final Optional<RegistryItem> registryItem = this.source.findCached(currentQueries, batchTrace);
        // With no registry item, or with caching switched off, every input entry goes into
        // cachedOutputs, which despite its name holds the entries still to be executed.
        if (!registryItem.isPresent() || !this.source.getOptions().cacheEnabled) {
            cachedOutputs.putAll(batchInput.batchInput);
        } else {
            // Each entry is looked up on its own, so in a batch of three where one has a cached
            // output, that one lands in batchOutput and the other two are queued for execution.
            for (final Entry<String, QueryApiBean> entry : batchInput.batchInput.entrySet()) {
                final Optional<RegistryItem> oneRegistryItem = this.source.findCached(Collections.singleton(entry.getValue()), batchTrace);
                final CacheKey query = QueryApi.newQuery(entry.getValue(), oneRegistryItem.get());

                final Optional<QueryApiBean> cachedOutput = QueryApi.fetch(query, this.source.getMeasureKey());
                // Hits are logged as an input/output pair and misses as the input alone, so the
                // trace shows which entries came from the cache.
                if (cachedOutput.isPresent()) {
                    batchOutput.batchOutput.put(entry.getKey(), cachedOutput.get());
                    batchTrace.logPair(entry.getValue(), cachedOutput.get());
                } else {
                    batchTrace.logKey(entry.getValue());
                    cachedOutputs.put(entry.getKey(), entry.getValue());
                }
            }
        }

        final Map<String, QueryApiBean> freshOutputs;
        try {
            freshOutputs = this.runQueries(cachedOutputs, diagnostics, batchTrace); //map of queries (the output values) that have been executed, together with the batch query mapping
        } catch (QueryException e) {
            throw e.toThrowable();
        }

        // A key present both as a cache hit and as a fresh result would mean an entry was both
        // served and re-run, so the merge is refused.
        if (!Collections.disjoint(batchOutput.batchOutput.keySet(), freshOutputs.keySet())) {
            throw new IllegalStateException(STRINGS[9]);
        }
        batchOutput.batchOutput.putAll(freshOutputs);
        // After merging, the output keys must match the input keys exactly; any missing or extra
        // name fails the whole batch.
        if (!batchOutput.batchOutput.keySet().equals(batchInput.batchInput.keySet())) {
            throw new IllegalStateException(STRINGS[11]);
        }
        
        if (Connection2.isDiagnosticsEnabled()) {
            batchOutput.diagnostics = diagnostics; // Add top-level diagnostics if enabled
        }
        return batchOutput;
    }

    /**
     * Delegates to the concurrent path and copies its result into a fresh map via the no-overlap
     * check; the diagnostics parameter is not read here.
     */
    private Map<String, QueryApiBean> runQueries(final Map<String, QueryApiBean> batchInput, final BatchApiDiagnostics diag, final TraceNode trace) throws QueryException {
        final Map<String, QueryApiBean> queryData = new HashMap<String, QueryApiBean>();

        final Map<String, QueryApiBean> executedInputs = this.executeQueriesConcurrently(batchInput, trace);
        this.putAllNoOverlap(queryData, executedInputs);
        return queryData;
    }

    /**
     * Runs the given entries on the calling thread. QueryNode entries are set aside for grouping
     * only while the initialized flag is false, and everything else is executed one by one; the
     * grouped results are merged last.
     */
    private Map<String, QueryApiBean> executeSequentially(final Map<String, QueryApiBean> batchInput, final TraceNode trace) throws QueryException {
        final Map<String, QueryApiBean> executedInputs = new HashMap<String, QueryApiBean>();

        // aggregate candidates are only collected for grouping before static initialisation has finished
        final Map<String, QueryNode> groups = new HashMap<String, QueryNode>();
        // putNoOverlap makes a repeated key fail fast instead of silently replacing an earlier
        // result.
        for (final Entry<String, QueryApiBean> value : batchInput.entrySet()) {
            if ((value.getValue() instanceof QueryNode) && !BatchQueryExecutor.initialized) {
                groups.put(value.getKey(), (QueryNode)value.getValue());
            } else {
                this.putNoOverlap(executedInputs, value.getKey(), this.executeEntryInputQuery(value.getKey(), value.getValue(), trace));
            }
        }
        this.putAllNoOverlap(executedInputs, this.executeGroupedQueries(groups, trace));
        return executedInputs;
    }

    /**
     * Splits inputs into pool tasks and calling-thread work. Results from the sequential part are
     * collected first, then each future is awaited in map order, so the returned map holds both
     * kinds.
     */
    private Map<String, QueryApiBean> executeQueriesConcurrently(final Map<String, QueryApiBean> batchInput, final TraceNode trace) throws QueryException {
        final Map<String, QueryApiBean> executedInputs = new HashMap<String, QueryApiBean>(batchInput.size());

        // Maps are presized to the batch size because each entry lands in at most one of them.
        final Map<String, Future<QueryApiBean>> refreshFutures = new HashMap<String, Future<QueryApiBean>>(batchInput.size());
        final Map<String, QueryApiBean> groups = new HashMap<String, QueryApiBean>(batchInput.size());

        int i = 0;
        final int count = batchInput.size();
        for (final Entry<String, QueryApiBean> value : batchInput.entrySet()) {
            final QueryApiBean input = value.getValue();
            final String key = value.getKey();
            // Inputs the source does not report as simple, and nested batch inputs, are kept off
            // the pool and run through executeSequentially on this thread.
            if (!this.source.isSimple(input) || (input instanceof BatchQueryInput)) {
                groups.put(key, input);
            } else if (i++ == count) {
                assert groups.isEmpty();
                try {
                    executedInputs.put(value.getKey(), this.executeEntryInputQuery(value.getKey(), value.getValue(), trace));
                } catch (final Exception ex) {
                    this.cancelAll(refreshFutures.values());
                    throw ex;
                }
            } else {
                // Each simple input becomes its own task on the shared static pool; the lambda
                // captures the entry's key, the input and the trace.
                refreshFutures.put(key, TaskRunner3.submitCallable(executorService, () -> executeEntryInputQuery(value.getKey(), input, trace)));
            }
        }

        // Sequential work runs while the pool tasks are already in flight, so both proceed at the
        // same time.
        executedInputs.putAll(this.executeSequentially(groups, trace));
        for (final Entry<String, Future<QueryApiBean>> e : refreshFutures.entrySet()) {
            try {
                // The timeout applies to each future separately, so the total wait can exceed
                // TIMEOUT_MILLIS when several tasks are slow.
                executedInputs.put(e.getKey(), e.getValue().get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS));
            } catch (final Exception ex) {
                // On any failure or timeout every future is cancelled with interruption; cancel
                // has no effect on tasks that have already completed. The failure is then
                // converted and rethrown.
                this.cancelAll(refreshFutures.values());
                throw this.toRuntimeException(ex);
            }
        }
        return executedInputs;
    }

    /**
     * Always ends by throwing rather than returning; the return type only lets callers write throw
     * toRuntimeException(ex).
     */
    @MethodMarker
    private RuntimeException toRuntimeException(final Throwable ex) {
        if (ex instanceof InterruptedException) {
            throw Errors.toUnchecked((InterruptedException)ex);
        }

        // A task failure arrives wrapped in ExecutionException, so the cause is unwrapped
        // recursively; an ExecutionException with no cause falls through to the generic wrapper.
        if (ex instanceof ExecutionException) {
            final Throwable cause = ex.getCause();
            if (cause != null) {
                throw this.toRuntimeException(cause);
            }
        }

        // Query and wrapped exceptions pass through unchanged so callers see the task's own error
        // type.
        if (ex instanceof QueryException) {
            throw (QueryException)ex;
        }
        if (ex instanceof WrappedException) {
            throw (WrappedException)ex;
        }

        // Any other throwable, including a TimeoutException from the future wait, becomes an
        // IllegalStateException whose message ends with the exception's simple class name and
        // which keeps the original as its cause.
        throw new IllegalStateException(BatchQueryExecutor.STRINGS[8] + ex.getClass().getSimpleName(), ex);
    }

    /**
     * cancel(true) lets running tasks be interrupted, not just removed from the queue.
     */
    private void cancelAll(final Collection<Future<QueryApiBean>> futures) {
        futures.forEach((Future<QueryApiBean> f) -> {
            f.cancel(true);
        });
    }

    /**
     * Runs one input inside a DiagnosticContext labelled with the entry key.
     */
    private QueryApiBean executeEntryInputQuery(final String key, final QueryApiBean input, final TraceNode trace) {
        // Connection2.handleAll is given one handler each for QueryNode, BatchQueryInput,
        // GridQueryInput and FormulaQueryInput inputs, plus a fifth handler that throws
        // UnsupportedOperationException. Each handler turns a QueryException into its throwable
        // form so it can leave the Supplier.
        return DiagnosticContext.getWithin(()->BatchQueryExecutor.STRINGS[3] + key, (Supplier<QueryApiBean>) () -> Connection2.handleAll(input, (QueryNode query) -> { //implementations of different queries
                    try {
                        return this.source.runQuery(query, this.source.getEngine(), BatchQueryExecutor.STRINGS[10], trace);
                    } catch (QueryException e) {
                        throw e.toThrowable();
                    }
                }, (BatchQueryInput b) -> {
                    try {
                        return this.source.executeBatch(b, this.source.getEngine(), BatchQueryExecutor.STRINGS[2], trace);
                    } catch (QueryException e) {
                        throw e.toThrowable();
                    }
                }, (GridQueryInput definition) -> {
                    try {
                        return this.source.executeDefinition(definition, this.source.getEngine(), BatchQueryExecutor.STRINGS[5], trace);
                    } catch (QueryException e) {
                        throw e.toThrowable();
                    }
                }, (FormulaQueryInput query) -> {
                    try {
                        return this.source.runFormula(query, this.source.getEngine(), BatchQueryExecutor.STRINGS[7], trace);
                    } catch (QueryException e) {
                        throw e.toThrowable();
                    }
                }, insert -> {
                    throw new UnsupportedOperationException(BatchQueryExecutor.STRINGS[0]);
                }));
    }

    /**
     * Works on a copy of the input map, so merged keys can be removed from the copy while the
     * original is still iterated.
     */
    private Map<String, TableQueryOutput> executeGroupedQueries(final Map<String, QueryNode> batchInput, final TraceNode parentTrace) throws QueryException {
        final Map<String, QueryNode> groups = new HashMap<String, QueryNode>(batchInput);
        final Map<String, TableQueryOutput> queryResults = new HashMap<String, TableQueryOutput>();

        // Aggregate queries are bucketed by their GroupingKey, so queries that share input and
        // groupings end up in the same bucket.
        final Map<GroupingKey, Map<String, QueryNode>> candidates = new HashMap<GroupingKey, Map<String, QueryNode>>();
        for (final Entry<String, QueryNode> entry : batchInput.entrySet()) {
            if (entry.getValue() instanceof AggregateQuery) {
                final GroupingKey key = GroupingKey.of((AggregateQuery)entry.getValue());
                Map<String, QueryNode> group = candidates.get(key);
                if (group == null) {
                    group = new HashMap<String, QueryNode>();
                    candidates.put(key, group);
                }
                group.put(entry.getKey(), entry.getValue());
            }
        }

        // Only buckets with two or more members are merged; a lone aggregate gains nothing from
        // merging and stays in groups to run alone.
        for (final Entry<GroupingKey, Map<String, QueryNode>> entry : candidates.entrySet()) {
            //if there are potential groupings
            if (entry.getValue().size() > 1) {
                this.putAllNoOverlap(queryResults, this.executeGroupedQuery(entry.getKey(), entry.getValue(), parentTrace));
                for (final String k : entry.getValue().keySet()) {
                    groups.remove(k);
                }
            }
        }

        // What remains, non-aggregate nodes and single aggregates, runs one by one; each result is
        // cast to TableQueryOutput.
        for (final Entry<String, QueryNode> e : groups.entrySet()) {
            this.putNoOverlap(queryResults, e.getKey(), (TableQueryOutput) this.executeEntryInputQuery(e.getKey(), e.getValue(), parentTrace));
        }

        return queryResults;
    }

    /**
     * Builds one AggregateQuery from the shared input and groupings plus a renamed copy of every
     * member's measures, runs it once and projects its columns back out for each member. For
     * example, members A and B that both measure "total" get copies with different generated
     * names, and each member later reads only its own column.
     */
    private Map<String, TableQueryOutput> executeGroupedQuery(final GroupingKey grouping, final Map<String, QueryNode> grouped, final TraceNode parentTrace) {
        final Map<String, TableQueryOutput> queryResults = new HashMap<String, TableQueryOutput>();
        //mapping between input bean item name and its correspodning output
        final Map<String, Map<String, String>> translations = new HashMap<String, Map<String, String>>();
        final AggregateQuery query = new AggregateQuery();
        query.input = grouping.input;
        query.groupings.addAll(grouping.groupings);

        //used as an initial list of names to avoid collision
        final Set<String> uniqueGroups = grouping.groupings.stream().map((Grouping input) -> input.name.toLowerCase(LocaleUtil.CASE_LOCALE)).collect(Collectors.toSet());
        // iterating through the input queries
        for (final Entry<String, QueryNode> input : grouped.entrySet()) {
            // Members are guaranteed to be AggregateQuery because executeGroupedQueries buckets
            // only that type.
            final AggregateQuery aggregate = (AggregateQuery)input.getValue();
            Map<String, String> map = translations.get(input.getKey());
            if (map == null) {
                map = new HashMap<String, String>();
                translations.put(input.getKey(), map);
            }
            // Measures are copied before renaming so the caller's query objects keep their
            // original names.
            for (final QueryMeasure measure : aggregate.measures) {
                final QueryMeasure copy = (QueryMeasure) measure.copy();
                // The generated name is added to the set straight away, so the next measure cannot
                // receive the same name.
                copy.name = this.uniqueName(uniqueGroups);
                uniqueGroups.add(copy.name);
                map.put(measure.name, copy.name);
                query.measures.add(copy);
            }
        }
        final TableQueryOutput output;
        try {
            output = this.source.executeAggregate(query, this.source.getEngine(), BatchQueryExecutor.STRINGS[13], parentTrace);
        } catch (QueryException e) {
            throw e.toThrowable();
        }
        // Column positions in the combined output are looked up by field name.
        final List<String> columns = output.schema.fields.stream().map((SchemaField input) -> input.name).collect(Collectors.toList());
        for (final Entry<String, QueryNode> input : grouped.entrySet()) {
            final TableQueryOutput batchOutput = new TableQueryOutput();
            batchOutput.diagnostics = output.diagnostics; //All child result will have the same diagnostic object as the grouped one.
            try {
                // Each member's own schema decides which columns it gets and in what order.
                batchOutput.schema = this.source.schemaOf(input.getValue(), BatchQueryExecutor.STRINGS[6], parentTrace);
            } catch (QueryException e) {
                throw e.toThrowable();
            }

            final Map<String, String> map = translations.get(input.getKey());
            batchOutput.records = new ArrayList<ArrayList<Object>>();

            // Measure fields are translated to their generated names, while other fields keep
            // their own name. If combined columns are [region, g0, g1] and B's schema is [region,
            // total] with total mapped to g1, B's indices are [0, 2]. A name missing from the
            // columns gives index -1, and row.get then throws.
            final List<Integer> indicies = batchOutput.schema.fields.stream().map((SchemaField f) -> f.name).collect(Collectors.toList())
                    .stream()
                    .map((String name) -> columns.indexOf((map.get(name) == null) ? name : map.get(name)))
                    .collect(Collectors.toList());

            // Every combined row is copied into every member, picking only that member's column
            // positions.
            for (final ArrayList<Object> row : output.records) {
                final ArrayList<Object> actualRow = new ArrayList<Object>();
                for (final Integer pos : indicies) {
                    actualRow.add(row.get(pos));
                }
                batchOutput.records.add(actualRow);
            }

            this.putNoOverlap(queryResults, input.getKey(), batchOutput);
        }
        // The split outputs are written to the cache before they are returned.
        this.applyResults(grouped, queryResults, parentTrace);
        return queryResults;
    }

    /**
     * Returns the shared prefix followed by the first counter value, from zero upward, that is not
     * in the set. For example, with suffixes 0 and 1 already taken it returns suffix 2.
     */
    private String uniqueName(final Set<String> uniqueNames) {
        int i = 0;
        String name = BatchQueryExecutor.STRINGS[1] + i;
        while (uniqueNames.contains(name)) {
            // The counter turning negative means it wrapped past Integer.MAX_VALUE, so the search
            // stops instead of looping forever.
            if (i < 0) {
                throw new IllegalStateException();
            }
            name = BatchQueryExecutor.STRINGS[1] + (++i);
        }
        return name;
    }

    //put the outputs of the query into the registry
    private void applyResults(final Map<String, QueryNode> input, final Map<String, TableQueryOutput> output, final TraceNode parentTrace) {
        // Every input must have exactly one output before anything is stored.
        if (!input.keySet().equals(output.keySet())) {
            throw new IllegalStateException(BatchQueryExecutor.STRINGS[4]);
        }
        // A single registry lookup covers all grouped inputs; without a registry item nothing is
        // cached, which is not an error.
        final Optional<RegistryItem> registryItem = this.source.findCached(input.values(), parentTrace);
        if (!registryItem.isPresent()) {
            return;
        }
        for (final String key : input.keySet()) {
            final CacheKey query = QueryApi.newQuery(input.get(key), registryItem.get());
            QueryApi.store(query, output.get(key), this.source.getMeasureKey());
        }
    }

    public static final String EMPTY_TEXT = "";
    public static final boolean ENABLED = true;
    //Thread pool for execution of concurrent queries.
    private static final ExecutorService executorService;
    //Timeout (in milliseconds) to wait for input queries that have been executed concurrently.
    private static final long TIMEOUT_MILLIS = 900000;

    /**
     * The whole key set is checked before anything is copied, so on failure dest is left
     * unchanged.
     */
    private <K, V> void putAllNoOverlap(final Map<K, V> dest, final Map<? extends K, ? extends V> src) {
        if (!Collections.disjoint(dest.keySet(), src.keySet())) {
            throw new IllegalStateException();
        }
        dest.putAll(src);
    }

    /**
     * Refuses to replace an existing entry, leaving the earlier value in place when it throws.
     */
    private <K, V> void putNoOverlap(final Map<K, V> dest, final K key, final V value) {
        if (dest.containsKey(key)) {
            throw new IllegalStateException();
        }
        dest.put(key, value);
    }

    /**
     * Set to true only as the last step of the static initialiser.
     */
    private static boolean initialized;

    private static final String[] STRINGS;

    static {
        // decodes the string table: two packed sections of length-prefixed chunks, each xor-masked
        final String[] decoded = new String[15];
        // Running count of filled slots in decoded, advanced once per chunk.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '0';
        int index = -1;
        // The section key is combined with a per-position mask, so the same character decodes
        // differently in different sections.
        int key = 6;
        boolean firstSection = true;
        if (packedLength > 0) while (true) {
            index++;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                // The mask cycles through seven values by character position within the chunk.
                switch (j % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 101;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so one routine both encodes and decodes.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning lets equal decoded strings share a single instance.
            decoded[count++] = new String(chars).intern();
            // When the current section has more data, the character after the chunk is read as the
            // next chunk's length.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // The end of the first section switches to the second packed text with its own key and
            // starting chunk length.
            if (firstSection) {
                packed = "";
                packedLength = "".length();
                chunkLength = '\u001c';
                index = -1;
                key = 92;
                firstSection = false;
                continue;
            }
            break;
        }
        // The table must be assigned before the pool is built, because the pool's naming arguments
        // come from it.
        STRINGS = decoded;
        // One pool thread per reported processor, shared by every BatchQueryExecutor instance.
        executorService = ThreadUtil.newPoolExecutor(ThreadUtil.getProcessorCount(), STRINGS[12], STRINGS[14]);
        initialized = true;
    }

}
