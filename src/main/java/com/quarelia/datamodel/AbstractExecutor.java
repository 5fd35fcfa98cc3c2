/*
 * Defines the base for executors that run against a reader and an output: the public final execute
 * caps the grid, creates a fresh TaskQueue, hands both to the subclass's abstract execute, and
 * starts the queue afterwards. Two static helpers skip the subclass path and run a MergeSortTask
 * directly. A static tag string is also kept for the whole process.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * Base class for classes which execute {@link TableCellContext} instances at runtime.
 */
public abstract class AbstractExecutor {
    protected final RowComparatorFactory query;

    public AbstractExecutor(RowComparatorFactory query) {
        assert query != null;
        this.query = query;
    }

    /**
     * The finally block calls tree.start() even when the subclass throws, so tasks queued before a
     * failure still start; the subclass receives the capped grid, not the caller's.
     */
    public final DisplayValue execute(Reader2<Exception> input, Output2 output, Grid mode, com.quarelia.util.TaskNode progress) throws Exception {
        Grid modeN = mode.capped();

        TaskQueue tree = new TaskQueue();
        try {
            return execute(input, output, modeN, tree, progress);

        } finally {
            tree.start();
        }
    }

    protected abstract DisplayValue execute(
            Reader2<Exception> input, Output2 output, Grid mode, TaskQueue tree, com.quarelia.util.TaskNode progress) throws Exception;

    /**
     * Wraps the sort criteria in a CriteriaComparatorFactory so they drive the same merge sort
     * that executeQuery uses.
     */
    public static void executeAll(
            Reader2<Exception> cacheFile,
            List<SortCriteria> criteria,
            Output2 filterFile,
            Grid progressListener,
            TaskNode compareFunctions
    ) throws Exception {
        CriteriaComparatorFactory fragments = new CriteriaComparatorFactory(criteria);
        new MergeSortTask(fragments).execute(cacheFile, filterFile, progressListener, compareFunctions);
    }

    public static void executeQuery(Reader2 sourceTable, RowComparatorFactory query, Output2 indexFile, Grid progressListener, TaskNode compareFunctions) throws Exception {
        new MergeSortTask(query).execute(sourceTable, indexFile, progressListener, compareFunctions);
    }

    private static String globalTag;
    static {
        // At class load no tag has been set yet, so this makes getGlobalTag return a non-null
        // string from the start.
        if (getGlobalTag() == null) {
            setGlobalTag("");
        }
    }

    public static String getGlobalTag() {
        return globalTag;
    }

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }
}
