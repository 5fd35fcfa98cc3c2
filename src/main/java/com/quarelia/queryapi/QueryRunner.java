/*
 * Runs single and batch table queries for one query tree, substituting the stored filter variables
 * into every node before the executor sees it. The constructor resolves and normalises the root
 * and builds its schema relation at once, so getPlan returns that precomputed result. Single
 * queries go from createNode to executeInternal, and batches go from resolve to
 * executeBatchInternal. Both first switch their input to lenient validation, then pass each node
 * through prepareQuery, which resolves variables and lets the executor rewrite the node. Executor
 * QueryException3 failures are rethrown in converted form, and escapeName draws numbers from a
 * counter shared by all calls on this runner.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ErrorReporter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Query runner context for table API queries
 */
class QueryRunner implements QueryContext4 {

    private final QueryNode query;
    private final ArrayList<FormulaVariable> filters;

    private final Diagnostics diagnostics;
    private final Connection2 executor;
    private final Long defaultId;
    /**
     * Starts at 1 and is atomic, so concurrent escapeName calls on one runner never get the same
     * number.
     */
    private final AtomicInteger idCounter = new AtomicInteger(1);
    private final TraceNode context;
    private final SchemaFieldsQueryOutput response;

    QueryRunner(QueryNode query, ArrayList<FormulaVariable> filters, Diagnostics diagnostics, Connection2 executor,
            Long defaultId, TraceNode queryNode) {
        this.query = query;
        this.filters = filters;
        this.diagnostics = diagnostics;
        this.executor = executor;
        this.defaultId = defaultId;
        // Only the trace node is required; diagnostics may be null, which just skips collection in
        // executeInternal.
        this.context = Objects.requireNonNull(queryNode);
        // This runs last in the constructor because createRelation reads executor and filters
        // through resolveQuery.
        this.response = createRelation(query, encodedStrings[8], queryNode);
    }

    @Override
    public QueryNode getRoot() {
        return query;
    }

    @Override
    public SchemaFieldsQueryOutput getPlan() {
        return response;
    }

    // Runs a single query
    @Override
    public final TableQueryOutput createNode(QueryNode query, String escapedId, Long maxRows) {

        // Lenient validation of the leaf query
        try {
            // If lenient validation still throws, the error is logged both on the session trace
            // and through the error reporter, then wrapped in a QueryException whose key ends with
            // the escaped id.
            query.setStrictMode(false);
        } catch (ValidatingRestException ex) {
            getSession().logKeyException(encodedStrings[7], query, ex);
            new ErrorReporter2(encodedStrings[4], ex).with(query).with((Object) escapedId).log();
            throw QueryException
                    .ofCauseKeyed(ex, (String) null, encodedStrings[6] + escapedId);
        }

        return executeInternal(query, escapedId, maxRows);
    }

    private final TableQueryOutput executeInternal(QueryNode node, String escapedId, Long maxRows) {

        // Variables are substituted and the executor rewrite is done before the row limit is
        // chosen, so execute always receives a prepared node.
        node = prepareQuery(node);

        // Execute query with row limit
        {
            try {

                // If no limit override is specified, use the default limit
                if (maxRows == null) {
                    // A null maxRows falls back to the runner-wide limit, which may itself be
                    // null.
                    maxRows = this.defaultId;
                }

                TableQueryOutput relation = executor.execute(node, maxRows, escapedId, this.context);

                // Diagnostics are collected only when a collector was supplied, the
                // connection-wide switch is on, and the result carries some.
                if (diagnostics != null) {
                    if (Connection2.isDiagnosticsEnabled()) {
                        if (relation.diagnostics != null) {
                            diagnostics.tableQueries.add(relation.diagnostics);
                        }
                    }
                }

                return relation;
            } catch (QueryException3 ex) {
                throw ex.toThrowable();
            }
        }
    }

    // Runs a batch of queries
    @Override
    public final BatchQueryOutput resolve(BatchQueryInput query, String escapedId) {

        // Lenient validation of the batch
        {
            try {
                query.setStrictMode(false);
            } catch (ValidatingRestException ex) {
                getSession().logKeyException(encodedStrings[2], query, ex);
                new ErrorReporter2(encodedStrings[5], ex).with(query).with((Object) escapedId).log();
                throw QueryException
                        .ofCauseKeyed(ex, (String) null, encodedStrings[3] + escapedId);
            }
        }

        return executeBatchInternal(query, escapedId);
    }

    private final BatchQueryOutput executeBatchInternal(BatchQueryInput originalQuery, String escapedId) {

        // Create a copy of the batch with prepared queries
        BatchQueryInput query = (BatchQueryInput) originalQuery.copy();
        query.batchInput = new HashMap<>();
        for (Map.Entry<String, QueryApiBean> entry : originalQuery.batchInput.entrySet()) {

            QueryApiBean value = entry.getValue();
            QueryNode validatedQuery = null;
            // An entry that is not a QueryNode leaves validatedQuery null and aborts the whole
            // batch with UnsupportedOperationException before anything runs.
            if (value instanceof QueryNode) {

                QueryNode _input = (QueryNode) value;

                QueryNode onode = _input;
                validatedQuery = onode;
            }
            // Only plain queries are supported in a batch
            if (validatedQuery == null)
                throw new UnsupportedOperationException();
            query.batchInput.put(entry.getKey(), prepareQuery(validatedQuery));
        }

        // Execute query
        try {
            // The batch always runs with the runner-wide limit; unlike createNode, there is no
            // per-call override.
            return executor.execute(query, defaultId, escapedId, this.context);
        } catch (QueryException3 ex) {
            throw ex.toThrowable();
        }
    }

    /**
     * Preparing a query for execution:
     * - Resolve variables against the filters
     * - Let the executor process the resolved query
     */
    private QueryNode prepareQuery(QueryNode node) {
        // Variable substitution must come first so that the executor rewrites the resolved node
        // and not the raw one.
        QueryNode query = resolveQuery(node);
        try {
            query = executor.execute(query, this.context, encodedStrings[0]);
        } catch (QueryException3 ex) {
            throw ex.toThrowable();
        }
        return query;
    }

    @Override
    public SchemaFieldsQueryOutput createRelation(QueryNode query, String description, TraceNode duration) {
        try {
            // The node is resolved, normalised in place by QueryNodeNormaliser and only then
            // turned into a relation.
            query = resolveQuery(query);
            QueryNodeNormaliser.run(this.executor, query, encodedStrings[1], duration);
            return executor.createRelation(query, description, duration);
        } catch (QueryException3 ex) {
            throw ex.toThrowable();
        } catch (Throwable ex) {
            // Any failure other than QueryException3 releases the resolved node before being
            // rethrown unchanged.
            query.release();
            throw ex;
        }
    }

    private QueryNode resolveQuery(QueryNode node) {
        return QueryVariables.withVariables(node, filters);
    }

    /**
     * Constructs an internal escaped name for a run-time query node by appending
     * a running counter to the given prefix.
     */
    @Override
    public final String escapeName(String id) {
        // Example: id "q" with the counter at 3 returns "q3" and advances the counter to 4; a null
        // id returns just "3".
        String node = "" + idCounter.getAndIncrement();
        if (id != null) {
            node = id + "" + node;
        }
        return node;
    }

    @Override
    public NodeResolver getConfig() {
        return this.executor.getConfig();
    }

    @Override
    public TraceNode getSession() {
        return context;
    }

    @Override
    public Long getLimit() {
        return defaultId;
    }

    /**
     * Filled once by the static block below; the log keys and descriptions above read entries 0 to
     * 8.
     */
    private static final String[] encodedStrings;

    static {
        // Each chunk of the packed text is XORed character by character with key ^ mask[index % 7]
        // and interned into the next slot; the first chunk's length is the initial currentChar,
        // and the loop runs only when the text is non-empty.
        String[] array = new String[9];
        int i = 0;
        String packedStrings = "";
        int decodedLength = packedStrings.length();
        char currentChar = 21;
        int currentPos = -1;
        int key = 121;
        boolean secondPart = false;
        int[] mask = { 126, 113, 28, 82, 35, 96, 66 };
        if (decodedLength > 0) for (;;) {
            currentPos++;
            String encodedString = packedStrings.substring(currentPos,
                    currentPos + currentChar);

            char[] chars = encodedString.toCharArray();
            int citer = 0;
            if (chars.length > 0) do {
                chars[citer] = (char) (chars[citer] ^ (key ^ mask[citer % 7]));
                citer++;
            } while (citer < chars.length);
            array[i++] = new String(chars).intern();

            // Each further chunk is preceded by its length
            currentPos += currentChar;
            if (currentPos < decodedLength) {
                // The char that follows a chunk gives the length of the next chunk, and
                // currentPos++ at the top of the loop then skips past it.
                currentChar = packedStrings.charAt(currentPos);
                continue;
            }
            // After the second block is used up the loop ends; otherwise the switch below runs
            // exactly once.
            if (secondPart) {
                break;
            }

            // Second packed block with its own first length and key
            packedStrings = "";
            decodedLength = packedStrings.length();
            currentChar = 28;
            currentPos = -1;
            key = 99;
            secondPart = true;
        }
        encodedStrings = array;
    }
}
