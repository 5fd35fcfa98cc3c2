package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * Base class for classes which execute {@link TableCellContext} instances at runtime.
 */
public abstract class AbstractExecutor {
    protected final TableCellContext query;

    public AbstractExecutor(TableCellContext query) {
        assert query != null;
        this.query = query;
    }

    public final DisplayValue execute(Reader2<Exception> input, Output2 output, RunMode mode, com.quarelia.util.TaskNode progress) throws Exception {
        RunMode modeN = mode.capped();

        ExecutionTree tree = new ExecutionTree();
        try {
            return doExecute_Bottommost_Instantiate_ImportsNothing_ForwardsNothing(input, output, modeN, tree, progress);

        } finally {
            tree.start();
        }
    }

    protected abstract DisplayValue doExecute_Bottommost_Instantiate_ImportsNothing_ForwardsNothing(
            Reader2<Exception> input, Output2 output, RunMode mode, ExecutionTree tree, com.quarelia.util.TaskNode progress) throws Exception;

    public static void executeAll(
            Reader2<Exception> cacheFile,
            List<FieldRequest> criteria,
            Output2 filterFile,
            RunMode progressListener,
            TaskNode compareFunctions
    ) throws Exception {
        CriteriaComparatorFactory fragments = new CriteriaComparatorFactory(criteria);
        new MergeSortTask(fragments).execute(cacheFile, filterFile, progressListener, compareFunctions);
    }

    public static void executeQuery(Reader2 sourceTable, TableCellContext query, Output2 indexFile, RunMode progressListener, TaskNode compareFunctions) throws Exception {
        new MergeSortTask(query).execute(sourceTable, indexFile, progressListener, compareFunctions);
    }

    private static String globalTag;
    static {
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
