/*
 * An EventRecorder2 that passes every operation to a ResourceProvider. Resources and error reports
 * go straight through. writeStatement becomes a lookup of the entries for a key under the given
 * condition. A statement counts as redundant when the provider already holds that content for the
 * key.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

import java.util.function.Predicate;

public class ResourceDelegate extends EventRecorder2 {
    private final ResourceProvider resources;

    public ResourceDelegate(ResourceProvider resources) {
        this.resources = resources;
    }

    public Resource getResources() {
        return resources.getResources();
    }

    public void reportError(Exception ex) {
        resources.reportError(ex);
    }

    @Override
    public void writeStatement(String key, Predicate<String> fichCondition) {
        // The result of findEntries is not used here.
        resources.findEntries(key, fichCondition);
    }

    @Override
    public boolean isRedundant(String key, String content) {
        return resources.hasValue(key, content);
    }
}
