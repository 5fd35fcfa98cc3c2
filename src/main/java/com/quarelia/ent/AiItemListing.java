package com.quarelia.ent;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.AiProviderBase;
import com.quarelia.AiSettings2;
import com.quarelia.ModelRef;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the models that an AI integration may use: those of the enabled providers of the settings that support the
 * integration, each as the model reference that the integration's model settings hold.
 */
final class AiItemListing {

    private AiItemListing() {
    }

    static List<ChoiceMeta> listItems(AiSettings2 settings, AbstractAiIntegration integration, boolean includeMetadata, boolean forceRefresh) {
        final List<ChoiceMeta> items = new ArrayList<ChoiceMeta>();
        if (settings == null || settings.providers == null) {
            return items;
        }
        for (final AiProviderBase provider : settings.providers) {
            if (provider == null || !provider.enabled || (integration != null && !integration.isCompatibleWith(provider))) {
                continue;
            }
            for (final String model : provider.getModelNames()) {
                final String value = ModelRef.refFor(provider, model);
                items.add(includeMetadata ? ChoiceMeta.of(value, model, provider.name) : ChoiceMeta.of(value));
            }
        }
        return items;
    }
}
