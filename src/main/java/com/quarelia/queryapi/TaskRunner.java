/*
 * Runs the nodes of a query graph as tasks and returns the final result once every task has
 * finished. Tasks go either to a thread pool or, when the request is not parallel, to a direct
 * executor that runs each one on the submitting thread. A ResultRegistry is shared with every task
 * and calls back here whenever a node's result is registered. On each callback, the outgoing nodes
 * whose inputs all have results are submitted. awaitResults drains the queue of futures, stops
 * everything after the first failure, and finally looks up the graph's result from the registry.
 */
package com.quarelia.queryapi;

import com.google.common.util.concurrent.MoreExecutors;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ScopeTracker;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

public final class TaskRunner {

    /**
     * Executes the given query graph and returns its result.
     *
     * @param context the query definition being executed
     * @param graph the graph of query nodes
     * @param config execution configuration parameters
     * @param maxTempFiles the number of threads used when running in parallel
     * @return the result of the execution
     */
    public static Criterion run(final QueryDefinition context, final QueryGraph graph,
            final RequestOptions config, final int maxTempFiles) {
        // Each call builds a new runner with its own executor, and awaitResults always shuts that
        // executor down, so a runner serves a single execution.
        return new TaskRunner(context, graph, config, maxTempFiles).awaitResults();
    }

    /**
     * Request configuration for this execution.
     */
    private final RequestOptions config;

    /**
     * The ordered tree being executed.
     */
    private final QueryGraph graph;

    /**
     * Registry of node results.
     */
    private final ResultRegistry resultBuilder;

    /**
     * The executor to which execution tasks are submitted.
     */
    private final ExecutorService executor;

    /**
     * Tasks submitted to the executor but not yet complete.
     */
    private final ConcurrentLinkedQueue<Future<Criterion>> pendingTasks;

    /**
     * The query definition being executed.
     */
    private QueryDefinition context;

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 22;
        int position = -1;
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (15 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = decoded;
    }

    private TaskRunner(final QueryDefinition context, final QueryGraph graph,
            final RequestOptions config, final int maxTempFiles) {
        pendingTasks = new ConcurrentLinkedQueue<>();
        this.graph = Objects.requireNonNull(graph);
        this.config = Objects.requireNonNull(config);
        // The registry is given submitReadyTasks as its callback, the node count and maxTempFiles.
        // Registering a node's result is what pushes the graph forward.
        resultBuilder = new ResultRegistry(this::submitReadyTasks,
                graph.nodeCount(), maxTempFiles);
        this.context = context;
        // With a direct executor, submit runs the task on the calling thread before returning, so
        // in that mode the futures are already done when awaitResults polls them.
        if (config.isParallel()) {
            executor = createExecutor(maxTempFiles);
        } else {
            executor = MoreExecutors.newDirectExecutorService();
        }
    }

    private static ExecutorService createExecutor(int maxTempFiles) {
        // Zero or a negative value gives an IllegalArgumentException whose message ends in the
        // value, so a pool is never built without threads.
        if (maxTempFiles <= 0) {
            throw new IllegalArgumentException(strings[0] + maxTempFiles);
        }
        return ThreadUtil.newPoolExecutor(maxTempFiles, strings[1], strings[2]);
    }

    /**
     * Submits the nodes following the given node once all of their inputs have results.
     *
     * @param incomingNode the node whose result has been registered
     */
    private void submitReadyTasks(NodeWrapper incomingNode) {
        // Only nodes reached from the node just registered are examined, and a node joins the list
        // only if every one of its incoming nodes is registered.
        List<NodeWrapper> outgoingNodes = graph.outgoingNodes(incomingNode)
                .stream()
                // only nodes whose inputs all have results are ready
                .filter(this::hasAllInputResults)
                .collect(Collectors.toList());
        outgoingNodes.forEach(this::submitTask);
    }

    /**
     * A node with no incoming nodes passes, because allMatch is true on an empty stream.
     */
    private boolean hasAllInputResults(NodeWrapper node) {
        return graph.incomingNodes(node)
                .stream()
                .allMatch(incomingNode
                        -> resultBuilder.isRegistered(incomingNode));
    }

    private void submitTask(NodeWrapper target) {
        // Every task gets the same context, config and registry, plus method references into the
        // graph for looking up its incoming and outgoing edges.
        Future<Criterion> r = executor.submit(new QueryTask(context, target,
                graph::incomingEdges, graph::outgoingEdges,
                config, resultBuilder));
        pendingTasks.offer(r);
    }

    private Criterion awaitResults() {
        // The scope check runs before any task is submitted.
        ScopeTracker.instance.verifyNoneActive();
        // Every node in the graph's order is submitted at the start. Further submissions come
        // through the registry callback.
        for (final NodeWrapper node : graph.getOrder()) {
            submitTask(node);
        }
        try {
            Throwable failure = null;
            // Futures are polled until the queue is empty, so any task that a callback adds while
            // draining is still picked up, as long as it is queued before the poll finds the queue
            // empty.
            for (Future<Criterion> poll; (poll = pendingTasks.poll()) != null;) {
                if (failure == null) {
                    try {
                        poll.get();
                    } catch (ExecutionException e) {
                        // Only the first failure is kept, unwrapped from its ExecutionException.
                        // Shutting the pool down at once interrupts running tasks, and the futures
                        // still queued are cancelled instead of awaited.
                        failure = e.getCause();
                        executor.shutdownNow();
                    }
                } else {
                    poll.cancel(true);
                }
            }
            if (failure != null) {
                // The failure gets a marker frame before it is passed to ErrorLogger.propagate.
                StackTraceDumps.addMarkerFrame(failure);
                ErrorLogger.propagate(failure);
            }
            // The result is read from the registry, which holds what the tasks registered.
            return resultBuilder.lookup(graph);
        } catch (InterruptedException e) {
            throw new WrappedException(e);
        } finally {
            // Runs on success, on failure and on interruption alike, so no pool threads outlive
            // the call.
            executor.shutdownNow();
        }
    }

}
