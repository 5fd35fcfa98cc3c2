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

}
