package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

import java.util.List;

/**
 * The provider that AiSettings2.addProvider adds to the settings: a named provider whose model is the one set in
 * {@link #defaultModel}.
 */
@TypeInfo(group = "AiSettings", value = "DefaultAiProvider")
public class DefaultAiProvider extends AiProviderBase {

    /** The model that requests of this provider use where none is named. */
    public String defaultModel;

    public DefaultAiProvider() {
    }

    @Override
    public String getDefaultModel() {
        return defaultModel;
    }

    @Override
    public List<String> getModelNames() {
        if (models != null && !models.isEmpty()) {
            return models;
        }
        return defaultModel == null ? List.of() : List.of(defaultModel);
    }

    public DefaultAiProvider(final DefaultAiProvider copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.defaultModel = copyFrom.defaultModel;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DefaultAiProvider(this, null);
    }
}
