package com.quarelia;

import com.quarelia.util.BaseTask;
import java.util.LinkedHashMap;

class MapLoadTask extends BaseTask<LinkedHashMap<String, AiModelProfile>, Exception> {

    MapLoadTask(final String name) {
        super(name);
    }

    @Override
    protected LinkedHashMap<String, AiModelProfile> compute()
            throws Exception {
        return ModelCatalog.loadModels(false);
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    /** Runs the load and answers the model list, waiting at most the given time (as get(int) does). */
    LinkedHashMap<String, AiModelProfile> awaitResult(final int timeoutMillis) throws Exception {
        return get(timeoutMillis);
    }

}
