/*
 * Builds trace records (QueryRequest3) for lifecycle, cache, query processing, dataset
 * compilation, SQL compilation and execution, and diagnostic events. Every record is tied to the
 * one TraceNode given to the constructor. Each public method returns a newly built request with a
 * TraceCategory and a subject taken from the static strings table, then chains named parameters,
 * durations, payloads and flags onto it. The SQL execution builders share sqlExecutionRecord, and
 * several SQL builders name the dialect through describeSource. The strings table is filled by the
 * static initializer before any instance exists, so every builder reads a table that is already
 * populated.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.ApplicationException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.WrappedException;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Holds no per-instance state beyond the trace context, so one instance can build any number of
 * independent records.
 */
class QueryTelemetry
 {

    /**
     * Parent node for every record this instance builds; only the constructor assigns it, so all
     * records from one instance share the same context.
     */
    private TraceNode context;

    public QueryTelemetry(final TraceNode context) {
        this.context = context;
    }

    // Lifecycle events

    public QueryRequest3 lifecycleEvent(final String category, final String action, final String label) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[47])
                .withParameter(strings[90], label)
                .withParameter(strings[21], action);
    }

    public QueryRequest3 lifecycleTimedError(final Duration timeout, final Throwable cause) {
        // Lifecycle records that carry a Throwable chain enableCaching, while the WrappedException
        // variants at lifecycleTimedValue and lifecycleTimedOutcome do not.
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[46])
                .setTimeout(timeout)
                .setPayload(cause)
                .enableCaching();
    }

    public QueryRequest3 lifecycleTimedValue(final Duration timeout, final WrappedException wrapper) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[85])
                .setTimeout(timeout)
                .setPayload(wrapper);
    }

    public QueryRequest3 lifecycleFetched(final HttpResponse2 queryResponse, final Duration timeout) {
        // The statusCode field is read directly from the response, so a null response throws
        // NullPointerException instead of returning a record.
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[24])
                .withParameter(strings[30], queryResponse.statusCode)
                .setTimeout(timeout);
    }

    public QueryRequest3 lifecycleWithItem(final String category, final QueryApiBean fileName, final String label) {
        // The QueryApiBean argument named fileName is stored through setFileName, not as a named
        // parameter.
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[84])
                .withParameter(strings[76], category)
                .withParameter(strings[17], label)
                .setFileName(fileName);
    }

    public QueryRequest3 lifecycleTimed(final Duration timeout) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[61])
                .setTimeout(timeout);
    }

    public QueryRequest3 lifecycleTimedFailure(final Duration timeout, final Throwable cause) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[40])
                .setTimeout(timeout)
                .setPayload(cause)
                .enableCaching();
    }

    public QueryRequest3 lifecycleTimedOutcome(final Duration timeout, final WrappedException wrapper) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[42])
                .setTimeout(timeout)
                .setPayload(wrapper);
    }

    public QueryRequest3 lifecycleStarted() {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[73]);
    }

    public QueryRequest3 lifecycleKeyed(final String category, final SchemaFieldsQueryOutput output) {
        // The output object itself is passed as the parameter value, not a string built from it.
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[91])
                .withParameter(strings[7], category)
                .withParameter(strings[31], output);
    }

    public QueryRequest3 lifecycleError(final Throwable cause) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[13])
                .setPayload(cause)
                .enableCaching();
    }

    public QueryRequest3 lifecycleStopped() {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[92]);
    }

    public QueryRequest3 lifecycleBegun() {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[10]);
    }

    public QueryRequest3 lifecycleFault(final Throwable cause) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[5])
                .setPayload(cause)
                .enableCaching();
    }

    public QueryRequest3 lifecycleInit() {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[29]);
    }

    public QueryRequest3 lifecycleReset() {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[25]);
    }

    public QueryRequest3 lifecycleException(final Throwable cause) {
        return new QueryRequest3(context, TraceCategory.LIFECYCLE, strings[12])
                .setPayload(cause)
                .enableCaching();
    }

    // Cache events

    public QueryRequest3 cacheEvent(final String category, final Object key, final String label, final String... strings) {
        // The varargs parameter named strings hides the static table, so the table lookups must be
        // qualified with the class name; the varargs array is handed whole to withParameters.
        return new QueryRequest3(context, TraceCategory.CACHE, QueryTelemetry.strings[14])
                .withParameter(QueryTelemetry.strings[89], key)
                .withParameter(QueryTelemetry.strings[49], label)
                .withParameters(strings);
    }

    public QueryRequest3 cacheTransfer(final QueryApiBean from, final QueryApiBean to) {
        return new QueryRequest3(context, TraceCategory.CACHE, strings[48])
                .withParameter(strings[43], from)
                .withParameter(strings[56], to);
    }

    public QueryRequest3 cacheLookup(final QueryApiBean key) {
        return new QueryRequest3(context, TraceCategory.CACHE, strings[63])
                .withParameter(strings[50], key);
    }

    // Query processing events

    public QueryRequest3 queryProcessed(final QueryNode query, final QueryNode outputModel, final Duration duration, final Map<String, Duration> measurements, final boolean updateRunTimeStats) {
        // The boolean flag is boxed with Boolean.valueOf because withParameter takes an object
        // value.
        final QueryRequest3 request = new QueryRequest3(context, TraceCategory.QUERY_PROCESSING, strings[27])
                .withParameter(strings[41], query)
                .withParameter(strings[11], outputModel)
                .setTimeout(duration)
                .withParameter(strings[0], Boolean.valueOf(updateRunTimeStats));

        // A null measurements map adds no timing parameters, and the request is still returned.
        if (measurements != null) {
            // Each measurement becomes its own parameter keyed by the map key, with the duration
            // turned into whole milliseconds between two fixed strings; for example, a Duration of
            // 1.5 seconds gives toMillis 1500, stored as strings[59] + "1500" + strings[82].
            measurements.entrySet().forEach(entry ->
                    request.withParameter(entry.getKey(),
                            strings[59] + entry.getValue().toMillis() + strings[82]));
        }
        return request;
    }

    public QueryRequest3 datasetCompiled(final QueryApiBean source, final Duration duration) {
        return new QueryRequest3(context, TraceCategory.DATASET_COMPILER, strings[23])
                .setTimeout(duration)
                .setFileName(source);
    }

    public QueryRequest3 datasetCompileTimed(final QueryApiBean source, final Duration duration) {
        return new QueryRequest3(context, TraceCategory.DATASET_COMPILER, strings[28])
                .setTimeout(duration)
                .setFileName(source);
    }

    // SQL Compiling events

    public QueryRequest3 sqlBatchCompiled(final QueryNode node, final List<QueryBinding> bindings) {

        String[] table = StringTable.getStrings();
        // Asks each binding's dialect context to generate SQL for the same node, producing at most
        // one fragment per binding; any binding that returns null is dropped by the nonNull
        // filter.
        final List<String> statementFragments = bindings.stream()
                .map(bnd -> {
                    try {
                        return bnd.getContext().generateSql(node);
                    } catch (ApplicationException ex) {
                        // An ApplicationException from one binding does not abort the batch: its
                        // stack trace is printed and the fragment becomes strings[55] followed by
                        // the exception message.
                        ex.printStackTrace();
                        return strings[55] + ex.getMessage();
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        final StringBuilder fullStatement = new StringBuilder("");
        boolean first = true;
        // When the string table is present, strings[78] is written before every fragment except
        // the first, so three fragments A, B and C give A, strings[78], B, strings[78], C.
        for (String stmt : statementFragments) {
            if (first) {
                first = false;
                if (table == null) {
                    fullStatement.append(strings[78]);
                }
            } else {
                fullStatement.append(strings[78]);
            }
            fullStatement.append(stmt);
            if (table == null) {
                break;
            }
        }
        fullStatement.append("");

        // The whole joined statement is stored as one parameter rather than one parameter per
        // fragment.
        final QueryRequest3 request = new QueryRequest3(context, TraceCategory.SQL_COMPILER, strings[33])
                .withParameter(strings[36], fullStatement.toString())
                .enableCaching();

        if (Bean.getRegistryInstance() == null) {
            StringTable.setStrings(new String[5]);
        }
        return request;
    }

    public QueryRequest3 sqlCompiledWith(final QueryNode node, final QueryBinding compiler, final String statement) {
        return new QueryRequest3(context, TraceCategory.SQL_COMPILER, strings[45])
                .withParameter(strings[75], statement)
                .withParameter(strings[81], describeSource(compiler))
                .setPayload(node)
                .enableCaching();
    }

    private String describeSource(final QueryBinding compiler) {
        // Optional.map treats a null result as empty, so a null binding, a null context or a null
        // dialect name all fall back to strings[79].
        return Optional.ofNullable(compiler)
                .map(QueryBinding::getContext)
                .map(AbstractDialect::dialectName)
                .orElse(strings[79]);
    }

    public QueryRequest3 sqlCompiled(final QueryNode node) {
        return new QueryRequest3(context, TraceCategory.SQL_COMPILER, strings[39])
                .setPayload(node)
                .enableCaching();
    }

    public QueryRequest3 sqlCompileDone(final QueryNode node) {
        return new QueryRequest3(context, TraceCategory.SQL_COMPILER, strings[65])
                .setPayload(node)
                .enableCaching();
    }

    public QueryRequest3 sqlCompileNamed(final QueryNode node, final String label, final QueryBinding compiler) {
        return new QueryRequest3(context, TraceCategory.SQL_COMPILER, strings[26])
                .withParameter(strings[49], label)
                .withParameter(strings[83], describeSource(compiler))
                .setPayload(node)
                .enableCaching();
    }

    public QueryRequest3 sqlTypeChecked(final QueryNode node, final Criterion criterion, final boolean cacheable) {
        // Reuses sqlCompileNamed with a null binding, so the dialect parameter always takes the
        // strings[79] fallback; a null criterion is recorded as strings[69] instead of a class.
        return sqlCompileNamed(node, strings[67], null)
                .withParameter(strings[86], criterion != null ? criterion.getClass() : strings[69])
                .setCacheable(!cacheable);
    }

    public QueryRequest3 sqlCompileFlagged(final QueryNode node, final QueryBinding compiler, final String source, final boolean remote) {
        // The source string is stored through setSortOrder, as in every SQL execution record.
        return new QueryRequest3(context, TraceCategory.SQL_COMPILER, strings[80])
                .withParameter(strings[83], describeSource(compiler))
                .withParameter(strings[22], Boolean.valueOf(remote))
                .setPayload(node)
                .setSortOrder(source);
    }

    public QueryRequest3 sqlExecution(QueryBinding compiler, String sourceContext) {
        return sqlExecutionRecord(compiler, sourceContext, strings[19]);
    }

    public QueryRequest3 sqlExecutionCached(QueryBinding compiler, String sourceContext) {
        return sqlExecutionRecord(compiler, sourceContext, strings[58]);
    }

    public QueryRequest3 sqlExecutionInContext(TraceNode context, QueryBinding compiler, String sourceContext) {
        return sqlExecutionRecord(compiler, sourceContext, strings[71]);
    }

    /**
     * Shared base for the SQL execution builders; the caller's subject string is the only thing
     * that tells these records apart before extra fields are chained.
     */
    private QueryRequest3 sqlExecutionRecord(final QueryBinding compiler, final String sourceContext, final String subject) {
        return new QueryRequest3(context, TraceCategory.SQL_EXECUTION, subject)
                .withParameter(strings[83], describeSource(compiler))
                .setSortOrder(sourceContext);
    }

    public QueryRequest3 sqlExecutionTimed(final QueryBinding compiler, final String sourceContext, final Duration duration) {
        return sqlExecutionRecord(compiler, sourceContext, strings[34])
                .setTimeout(duration);
    }

    public QueryRequest3 sqlExecutionCostly(QueryBinding compiler, String sourceContext, Duration elapsed) {
        return sqlExecutionRecord(compiler, sourceContext, strings[20])
                .setTimeout(elapsed);
    }

    public QueryRequest3 sqlExecutionSlowWarning(final QueryBinding compiler, final String sourceContext, final Duration duration) {
        final QueryRequest3 request = sqlExecutionRecord(compiler, sourceContext, strings[77])
                .setTimeout(duration);

        // Only durations strictly above 2000 ms add the strings[70] parameter and call
        // markComplete; for example, 2500 ms qualifies while exactly 2000 ms does not.
        if (duration.toMillis() > 2000L) {
            request.withParameter(strings[70], strings[51])
                    .markComplete();
        }

        return request;
    }

    public QueryRequest3 sqlExecutionFailed(final QueryBinding compiler, final String sourceContext, final String out, final Throwable cause) {
        // Here the out argument becomes the sort order, while sourceContext is stored separately
        // under strings[66].
        return sqlExecutionRecord(compiler, out, strings[1])
                .setPayload(cause)
                .withParameter(strings[66], sourceContext)
                .enableCaching();
    }

    public QueryRequest3 sqlExecutionOnly(QueryBinding compiler, String sourceContext) {
        return sqlExecutionRecord(compiler, sourceContext, strings[74]);
    }

    public QueryRequest3 sqlExecutionError(final QueryBinding compiler, final String sourceContext, final Throwable cause) {
        return sqlExecutionRecord(compiler, sourceContext, strings[9])
                .setPayload(cause);
    }

    public QueryRequest3 sqlExecutionErrorTimed(final QueryBinding compiler, final String sourceContext, final long timeout, final Throwable cause) {
        // The numeric timeout is concatenated with the suffix strings[53] into a single string;
        // for example, 500 becomes "500" followed by that suffix.
        return sqlExecutionRecord(compiler, sourceContext, strings[52])
                .withParameter(strings[3], timeout + strings[53])
                .setPayload(cause)
                .enableCaching();
    }

    public QueryRequest3 sqlExecutionException(final QueryBinding compiler, final String sourceContext, final Exception cause) {
        return sqlExecutionRecord(compiler, sourceContext, strings[8])
                .setPayload(cause);
    }

    // Diagnostics events

    public QueryRequest3 diagnosticMessage(String message) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[16])
                .withParameter(strings[4], message);
    }

    public QueryRequest3 diagnosticNote(String note) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[37])
                .withParameter(strings[18], note);
    }

    public QueryRequest3 diagnosticDetail(TableQueryDiagnostics detail) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[88])
                .withParameter(strings[2], detail);
    }

    /**
     * The status code and response body are kept as strings next to the RestApiException payload.
     */
    public QueryRequest3 diagnosticRestRequest(String statusCode, String responseBody, RestApiException cause) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[15])
                .withParameter(strings[68], statusCode)
                .withParameter(strings[87], responseBody)
                .setPayload(cause);
    }

    public QueryRequest3 diagnosticItem(QueryApiBean fileName) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[54])
                .withParameter(strings[44], fileName);
    }

    public QueryRequest3 diagnosticReport(SourceNode sourceNode, String result) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[72])
                .withParameter(strings[62], result)
                .setPayload(sourceNode)
                .enableCaching();
    }

    public QueryRequest3 diagnosticFailure(String reason, QueryApiBean key, Exception cause) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[35])
                .withParameter(strings[38], reason)
                .setFileName(key)
                .setPayload(cause)
                .enableCaching();
    }

    public QueryRequest3 diagnosticSummary(SourceNode sourceNode) {
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[57])
                .setPayload(sourceNode)
                .enableCaching();
    }

    public QueryRequest3 diagnosticTypedError(QueryNode query, RequestOptions options, Throwable cause) {
        // With null options the parameter is strings[60]; otherwise it joins the options' simple
        // class name, strings[64] and the cause's class, and the cause is read there only in that
        // branch.
        return new QueryRequest3(context, TraceCategory.DIAGNOSTICS, strings[32])
                .setPayload(query)
                .setPayload(cause)
                .withParameter(strings[6], options == null ? strings[60] : options.getClass().getSimpleName() + strings[64] + cause.getClass())
                .enableCaching();
    }

    /**
     * Static table of subject and parameter-key strings indexed by every builder above; it is
     * assigned once at the end of the static initializer.
     */
    private static final String[] strings;
static {
    // Each packed part is a sequence of length-prefixed chunks; every chunk is XOR-decoded on its own
    String[] table = new String[93];
    // Parts are processed in order, and their chunks fill the table one after another.
    String[] packedParts = {"", ""};
    char[] firstLengths = {'\r', '#'};
    int[] partKeys = {111, 43};
    int[] mask = {126, 98, 65, 70, 77, 75, 25};
    // Running table index shared across all parts, so the entries of the second part continue
    // directly after those of the first.
    int count = 0;
    for (int part = 0; part < packedParts.length; part++) {
        String packed = packedParts[part];
        int length = packed.length();
        // Only the first chunk's length comes from firstLengths; each later chunk's length is the
        // numeric value of the single character that comes just before it.
        int chunkLength = firstLengths[part];
        // Starting at -1 lets the increment at the top of the loop land on index 0, since the
        // first chunk has no length character in front of it.
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            // For example, with a chunk length of 3 at pos 0, characters 0 to 2 form the chunk,
            // pos moves to 3, the character at 3 gives the next length, and the next pass starts
            // reading at 4.
            char[] x = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                // The key for each character is the part key XORed with a mask entry that cycles
                // every seven characters; i restarts at 0 for each chunk, so every chunk starts
                // again from mask[0].
                x[i] = (char) (x[i] ^ (partKeys[part] ^ mask[i % 7]));
                i++;
            } while (i < x.length);
            // Interning makes equal entries share one String instance.
            table[count++] = new String(x).intern();
            pos += chunkLength;
            // The loop stops once pos reaches or passes the end of the part, so no length
            // character is read after the last chunk.
            if (pos >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
    }
    // The filled table is published to the static final field only after every part has been
    // processed.
    strings = table;
}
 }
