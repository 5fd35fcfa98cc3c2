/*
 * Builds trees of trace nodes whose events are made by a per-node QueryTelemetry and queued as
 * QueryRequest3 objects. A child made by createNode reuses its parent's queue, so all events of
 * one tree gather in a single queue. Some log methods only queue an event, while others also call
 * flush, which acts only on a node without a parent. flush passes every queued event to the node's
 * Visitor when tracing is switched on by a runtime property or any queued event is cacheable;
 * otherwise it passes only lifecycle and complete events. startTrace and startChild derive ids
 * from a counter and the scope name, while the other factories use fixed ids from the string
 * table.
 */
package com.quarelia.queryapi;

import com.quarelia.RuntimeEnv;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Locales;
import com.quarelia.util.Version;
import com.quarelia.util.WrappedException;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class TraceNode {
    /**
     * Shared by every node built through createNode; its increasing suffix keeps ids from the same
     * message and scope distinct.
     */
    private static final AtomicLong idCounter;
    /**
     * Taken from TraceDefaults.INSTANCE when the class is initialised.
     */
    public static final String rootId;

    /**
     * Read once at class initialisation from a runtime boolean property, default false; it decides
     * the flush mode and the sink chosen by startLifecycle.
     */
    private static final boolean enabled;
    private final String id;
    private final TraceNode parent;
    private final Visitor sink;
    private final QueryTelemetry builder;
    /**
     * The same queue instance for a root and every node created under it; ConcurrentLinkedQueue
     * allows adds from several threads without locking.
     */
    private final ConcurrentLinkedQueue<QueryRequest3> pending;

    private TraceNode(final String idBefore, final TraceNode parentBefore, final ConcurrentLinkedQueue<QueryRequest3> pendingBefore, final Visitor sinkBefore) {
        // id and sink must be non-null; parent is null for roots, and pending is not checked here
        // but is used by every enqueue.
        this.id = Objects.requireNonNull(idBefore);
        this.sink = Objects.requireNonNull(sinkBefore);
        this.parent = parentBefore;
        // The builder gets this node so the events it creates can refer back to it.
        this.builder = new QueryTelemetry(this);
        this.pending = pendingBefore;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Get parent id.
     * The root node has null parent id.
     */
    public String getParentId() {
        // Roots have no parent, so callers must handle null.
        if (this.parent == null) return null;
        return this.parent.id;
    }

    private void logLifecycleEvent(final String scope,
            final String subcategory, final String event) {
        enqueue(this.builder.lifecycleEvent(scope, subcategory, event));
    }

    public void logTimedThrowable(final Duration duration,
            final Throwable thrown) {
        // Like every method here that ends in flush, this queues first and then flushes; on a
        // child the flush returns at once, so the event waits in the shared queue until a
        // root-level flush.
        enqueue(this.builder.lifecycleTimedError(duration, thrown));
        flush();
    }

    public void logTimedOutcome(final Duration duration,
            final WrappedException result) {
        enqueue(this.builder.lifecycleTimedValue(duration, result));
        flush();
    }

    public void logFileTimed(final HttpResponse2 netResource,
            final Duration duration) {
        enqueue(this.builder.lifecycleFetched(netResource, duration));
        flush();
    }

    /**
     * Used by startChild to record the query key the child was opened for; it does not flush.
     */
    private void logKeyed(final String scopeId,
            final QueryApiBean queryKey, final String eventName) {
        enqueue(this.builder.lifecycleWithItem(scopeId, queryKey, eventName));
    }

    public void logTimedError(final Duration duration,
            final Throwable thrown) {
        enqueue(this.builder.lifecycleTimedFailure(duration, thrown));
        flush();
    }

    public void logTimedResult(final Duration duration,
            final WrappedException data) {
        enqueue(this.builder.lifecycleTimedOutcome(duration, data));
        flush();
    }

    public void logTimed(final Duration duration) {
        enqueue(this.builder.lifecycleTimed(duration));
        flush();
    }

    /**
     * Used only by startLifecycle; queues without flushing.
     */
    private void logLifecycle() {
        enqueue(this.builder.lifecycleStarted());
    }

    public void logCount(final String kind,
            final FieldList collected) {
        // The collected fields are turned into their definition before the event is built.
        enqueue(this.builder.lifecycleKeyed(kind, collected.toDefinition()));
        flush();
    }

    public void logFailure(final Throwable err) {
        enqueue(this.builder.lifecycleError(err));
        flush();
    }

    private void logStarted() {
        // Used only by startSession, despite the method and builder names differing; queues
        // without flushing.
        enqueue(this.builder.lifecycleStopped());
    }

    public void logFinished() {
        enqueue(this.builder.lifecycleBegun());
        flush();
    }

    public void logError(final Throwable err) {
        enqueue(this.builder.lifecycleFault(err));
        flush();
    }

    private void logRootStarted() {
        // Used only by startRoot; queues without flushing.
        enqueue(this.builder.lifecycleInit());
    }

    public void logCompleted() {
        enqueue(this.builder.lifecycleReset());
        flush();
    }

    public void logThrown(final Throwable thrown) {
        enqueue(this.builder.lifecycleException(thrown));
        flush();
    }

    public void logPair(final QueryApiBean key,
            final QueryApiBean value) {
        // Cache events only queue; they become visible at the next root-level flush.
        enqueue(this.builder.cacheTransfer(key, value));
    }

    public void logKey(final QueryApiBean key) {
        enqueue(this.builder.cacheLookup(key));
    }

    public void logTransfer(final QueryNode stepName, final QueryNode resultOf, final Duration timeElapsed,
            final Map<String, Duration> stepDurations, final boolean cacheHit) {
        enqueue(this.builder.queryProcessed(stepName, resultOf, timeElapsed, stepDurations, cacheHit));
    }

    public void logValueTimed(final QueryApiBean name, final Duration elapsed) {
        enqueue(this.builder.datasetCompiled(name, elapsed));
    }

    public void logValueDuration(final QueryApiBean what, final Duration t) {
        enqueue(this.builder.datasetCompileTimed(what, t));
    }

    public void logList(final QueryNode node, final List<QueryBinding> strings) {
        enqueue(this.builder.sqlBatchCompiled(node, strings));
    }

    public void logEntry(final QueryNode node, final QueryBinding binding,
            final String message) {
        enqueue(this.builder.sqlCompiledWith(node, binding, message));
    }

    public void logRef(final QueryNode node) {
        enqueue(this.builder.sqlCompiled(node));
    }

    public void logRefAlt(final QueryNode invocation) {
        enqueue(this.builder.sqlCompileDone(invocation));
    }

    public void logNamed(final QueryNode node, final String event,
            final QueryBinding binding) {
        enqueue(this.builder.sqlCompileNamed(node, event, binding));
    }

    public void logFlagged(final QueryNode node, final Criterion cacheKey, final boolean value) {
        enqueue(this.builder.sqlTypeChecked(node, cacheKey, value));
    }

    public void logFlaggedEntry(final QueryNode node, final QueryBinding executable,
            final String message, final boolean status) {
        enqueue(this.builder.sqlCompileFlagged(node, executable, message, status));
    }

    /** Reports an input of a node that is not of the kind the node takes (the same event as {@link #logFlagged}). */
    public void reportUnsupportedInput(final QueryNode node, final Criterion input, final boolean value) {
        logFlagged(node, input, value);
    }

    /** Reports that the inputs of a node differ in the parts of a column, with the caller's message. */
    public void reportColumnCountMismatch(final QueryNode node, final String message,
            final QueryBinding binding) {
        // Each report method below passes a status of false to the flagged-entry event.
        logFlaggedEntry(node, binding, message, false);
    }

    /** Reports a node that has no fields to output (the node's own event, as {@link #logRef}). */
    public void reportNoFields(final QueryNode node) {
        logRef(node);
    }

    /** Reports a node that has no fields to output, as {@link #reportNoFields} (the rule evaluators' form). */
    public void report(final QueryNode node) {
        reportNoFields(node);
    }

    /** Reports a node that is not pushed to the input's database, with the reason (the rule evaluators' form). */
    public void report(final QueryNode node, final String reason, final JoinSide input) {
        // The binding comes from the join side, so the event names the input's binding.
        logFlaggedEntry(node, input.binding(), reason, false);
    }

    /** Reports inputs of a node that do not share one source, with the bindings of those inputs (as {@link #logList}). */
    public void reportMismatchedSources(final QueryNode node, final List<QueryBinding> sources) {
        logList(node, sources);
    }

    /** Reports an input of a node that is not valid, with the reason the input gives. */
    public void reportInvalidInput(final QueryNode node, final QueryBinding binding,
            final String reason) {
        logFlaggedEntry(node, binding, reason, false);
    }

    public void logPair2(final QueryBinding e, final String message) {
        enqueue(this.builder.sqlExecution(e, message));
    }

    public void logPairAlt(final QueryBinding key, final String label) {
        enqueue(this.builder.sqlExecutionCached(key, label));
    }

    public void logSelf(final QueryBinding e, final String message) {
        enqueue(this.builder.sqlExecutionInContext(this, e, message));
    }

    public void logTimedPair(final QueryBinding key, final String msg,
            final Duration duration) {
        enqueue(this.builder.sqlExecutionTimed(key, msg, duration));
    }

    public void logTimedPairAlt(final QueryBinding q, final String detail,
            final Duration duration) {
        enqueue(this.builder.sqlExecutionCostly(q, detail, duration));
    }

    public void logTimedPairDefault(final QueryBinding key, final String detail, final Duration elapsed) {
        enqueue(this.builder.sqlExecutionSlowWarning(key, detail, elapsed));
    }

    public void logDetailedError(final QueryBinding key, final String detail,
            final String msg, final Throwable error) {
        enqueue(this.builder.sqlExecutionFailed(key, detail, msg, error));
    }

    public void logPairBare(final QueryBinding k, final String msg) {
        enqueue(this.builder.sqlExecutionOnly(k, msg));
    }

    public void logPairError(final QueryBinding query, final String msg,
            final Throwable thrown) {
        enqueue(this.builder.sqlExecutionError(query, msg, thrown));
    }

    public void logPairLongError(final QueryBinding query,
            final String msg, final long value, final Throwable error) {
        enqueue(this.builder.sqlExecutionErrorTimed(query, msg, value, error));
    }

    public void logPairException(final QueryBinding query, final String s,
            final Exception thrown) {
        enqueue(this.builder.sqlExecutionException(query, s, thrown));
    }

    public void logRefError(final QueryNode step, final RequestOptions req,
            final Throwable error) {
        enqueue(this.builder.diagnosticTypedError(step, req, error));
    }

    public void logMessage(final String message) {
        enqueue(this.builder.diagnosticMessage(message));
    }

    public void logNote(final String message) {
        enqueue(this.builder.diagnosticNote(message));
    }

    @Deprecated
    public void logDeprecated(final TableQueryDiagnostics diagnostics) {
        enqueue(this.builder.diagnosticDetail(diagnostics));
    }

    public void logRestCall(final String source, final String method,
            final RestApiException ex) {
        enqueue(this.builder.diagnosticRestRequest(source, method, ex));
    }

    public void logValue(final QueryApiBean value) {
        enqueue(this.builder.diagnosticItem(value));
    }

    public void logTagged(final SourceNode source, final String tag) {
        enqueue(this.builder.diagnosticReport(source, tag));
    }

    public void logKeyException(final String what, final QueryApiBean key,
            final Exception failure) {
        enqueue(this.builder.diagnosticFailure(what, key, failure));
    }

    public void logTag(final SourceNode source) {
        enqueue(this.builder.diagnosticSummary(source));
    }


    /**
     * The only place events are added; the queue has no bound.
     */
    private void enqueue(final QueryRequest3 req) {
        this.pending.add(req);
    }

    private void flush() {
        final String[] guard = StringTable.getStrings();
        // Children never pass events to the sink themselves; only a flush on a parentless node
        // does.
        if (this.parent != null) return; // only the root flushes

        // flush everything if enabled or any request asks for it
        if (TraceNode.enabled || this.pending.stream().anyMatch(QueryRequest3::isCacheable)) {
            this.pending.forEach(req -> this.sink.visit(req));
            if (guard != null) return;
        }

        // otherwise flush only lifecycle and completed requests
        this.pending.stream()
                .filter(payload ->
                        payload.getSource() == TraceCategory.LIFECYCLE
                                || payload.isComplete())
                .forEach(c -> this.sink.visit(c));
    }

    /**
     * Creates a root trace node and logs a lifecycle event for it.
     */
    public static TraceNode startTrace(final String messageId,
            final String scopeId, final String noteText) {
        // The node's id is built from a fixed table entry, not from scopeId; scopeId appears only
        // as the subcategory of the lifecycle event.
        final TraceNode nb = createNode(messageId, TraceNode.strings[4], null);
        nb.logLifecycleEvent(messageId, scopeId, noteText);
        return nb;
    }

    public static TraceNode startChild(final String messageId,
            final String scopeId, final QueryApiBean queryKey,
            final TraceNode parent) {
        // With a non-null parent the child's id is prefixed by the parent's id and it queues into
        // the parent's queue.
        final TraceNode nb = createNode(messageId, scopeId, parent);
        nb.logKeyed(messageId, queryKey, scopeId);
        return nb;
    }

    private static TraceNode createNode(final String messageId,
            final String scopeId, final TraceNode parentBefore) {
        final String[] guard = StringTable.getStrings();
        // create id
        final String nameShort = scopeId.toLowerCase(Locales.DEFAULT).replaceAll(strings[6], "");

        final String limitedName = nameShort.length() > 10 ? nameShort.substring(0,10) : nameShort;
        // Parts are joined with no separator: message q, name scan and counter 7 give qscan7; each
        // call consumes one counter value.
        String newId = messageId + "" + limitedName + "" + TraceNode.idCounter.getAndIncrement();

        // is this a root?
        final TraceNode parent;
        final ConcurrentLinkedQueue<QueryRequest3> q;
        // The root branch needs both no parent and a non-null StringTable.getStrings(); otherwise
        // the parent is used as is, e.g. parent id P and child part qjoin8 give Pqjoin8.
        if (parentBefore == null && guard != null) {
            // root ids end with the start time
            newId += "" + Version.startTimeString();
            parent = null;
            q = new ConcurrentLinkedQueue<>();
        } else {
            newId = parentBefore.getId() + "" + newId;
            parent = parentBefore;
            q = parentBefore.pending; // share queue between all children
        }

        // Every node from createNode uses TraceDefaults.INSTANCE as its sink, whatever the tracing
        // switch.
        final Visitor sink = TraceDefaults.INSTANCE;
        return new TraceNode(newId, parent, q, sink);
    }

    public static TraceNode startRoot() {
        // Fixed-id factories each make a separate root with its own queue and no counter, so two
        // nodes from the same factory share an id.
        final TraceNode root = new TraceNode(TraceNode.strings[3], null, new ConcurrentLinkedQueue<>(), TraceDefaults.INSTANCE);
        root.logRootStarted();
        return root;
    }

    public static TraceNode startSession() {
        final TraceNode s = new TraceNode(TraceNode.strings[1], null, new ConcurrentLinkedQueue<>(), TraceDefaults.INSTANCE);
        s.logStarted();
        return s;
    }

    public static TraceNode startLifecycle() {
        // Only this factory chooses its sink by the tracing switch, using StringTable.INSTANCE
        // when tracing is off.
        final TraceNode l = new TraceNode(TraceNode.strings[7], null, new ConcurrentLinkedQueue<>(), TraceNode.enabled ? TraceDefaults.INSTANCE : StringTable.INSTANCE);
        l.logLifecycle();
        return l;
    }

    public static TraceNode startSimple() {
        // Unlike startRoot, startSession and startLifecycle, this logs no opening event.
        return new TraceNode(TraceNode.strings[0], null, new ConcurrentLinkedQueue<>(), TraceDefaults.INSTANCE);
    }

    @Deprecated
    public static TraceNode startLegacy() {
        return new TraceNode(TraceNode.strings[2], null, new ConcurrentLinkedQueue<>(), TraceDefaults.INSTANCE);
    }

    static String describeKey(final QueryApiBean queryKey) {
        // A null key gets a fixed table text instead of JSON.
        if (queryKey == null) return TraceNode.strings[8];
        return JsonBinder.plainInstance.toJson(queryKey);
    }

    private static final String[] strings;

    // decodes the string table
    static {
        // Nine slots, decoded the same way as in ArrayUtils2 but with its own lengths, masks and
        // key cycle.
        final String[] decoded = new String[9];
        int next = 0;
        String string = "", secret = "";
        int edge = string.length();
        int offset = 14;
        int cut = -1;
        int mask = 83;
        boolean second = false;
        if (edge > 0) while (true) {
            cut++;
            final char[] contents = string.substring(cut, cut + offset).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0 -> key = 10;
                    case 1 -> key = 124;
                    case 2 -> key = 90;
                    case 3 -> key = 52;
                    case 4 -> key = 60;
                    case 5 -> key = 89;
                    default -> key = 95;
                }
                contents[index] = (char) (contents[index] ^ (mask ^ key));
                index++;
            }
            while (index < contents.length);
            decoded[next++] = new String(contents).intern();
            if ((cut += offset) < edge) {
                offset = string.charAt(cut);
                continue;
            }
            if (second) break;
            string = secret;
            edge = string.length();
            offset = 15;
            cut = -1;
            mask = 45;
            second = true;
        }
        strings = decoded;
        // These statics are set after strings is assigned because enabled reads its property name
        // from the table; moving them above would read an unset array.
        idCounter = new AtomicLong(0);
        rootId = TraceDefaults.INSTANCE.getId();
        enabled = RuntimeEnv.getBooleanProperty(TraceNode.strings[5], false);
    }
}
