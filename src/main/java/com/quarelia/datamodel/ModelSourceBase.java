/*
 * Base reader that builds its model on the first read and then answers every path from that model.
 * Paths listed by getColumnIndexes map to an input plane whose chunk is passed to fetchPage. All
 * other paths go to fetchByName. The model comes from createModel through loadModel, which caps
 * the grid first.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelSourceBase<OPTIONS extends BlockOptions, MODEL> extends AbstractReader<OPTIONS> {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set after the first load even when createModel returns null, so the build is not retried and
     * later reads get a null model.
     */
    protected boolean loaded = false;
    private MODEL model = null;

    protected ModelSourceBase(ExecutionContext2<OPTIONS> context) {
        super(context);
    }

    @Override
    protected ImportResult read(String path, Position2 page, com.quarelia.util.TaskNode task) throws Exception {
        if (!loaded) {
            // Input 0 feeds the model, with limits taken from the grid of whichever page is read
            // first.
            model = loadModel(context.fields.getChunkProviderForInput(DEFAULT_INDEX), page.grid, task);
            loaded = true;
        }

        Map<String, Integer> columnIndexes = getColumnIndexes();
        if(columnIndexes.containsKey(path)) {
            int planeIndex = columnIndexes.get(path);
            // A mapped plane that is out of range or unconnected gives null rather than an error.
            if (context.getInputs().size() <= planeIndex || context.getInput(planeIndex) == null) {
                // No input available at this index
                return null;
            }
            DataTable planeData = context.fields.readChunk(planeIndex, page);
            return fetchPage(model, planeData, path, page, task);
        }

        return fetchByName(model, path, page, task);
    }

    public abstract Map<String, Integer> getColumnIndexes();

    protected abstract MODEL createModel(Reader2 reader, Grid limits, TaskNode task) throws Exception;

    public MODEL loadModel(Reader2 reader, Grid limits, TaskNode task) throws Exception {
        return createModel(reader, limits.capped(), task);
    }

    public abstract ImportResult fetchPage(MODEL model, DataTable page, String path, Position2 location, com.quarelia.util.TaskNode task) throws Exception;

    public abstract ImportResult fetchByName(MODEL model, String path, Position2 page, com.quarelia.util.TaskNode task) throws Exception;

    /**
     * Builds a new mutable HashMap holding just the one entry.
     */
    public static Map<String, Integer> singleMap(String key, int value) {
        Map<String, Integer> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

}
