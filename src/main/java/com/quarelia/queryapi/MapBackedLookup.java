/*
 * Fixes the generic lookup's types to a ResourceView run context and a map from names to criteria,
 * and adds nothing beyond passing constructor arguments to the superclass.
 */
package com.quarelia.queryapi;

import java.util.Map;

/** Implementation of {@link AbstractLookup} backed by a {@link Map}. */
public final class MapBackedLookup extends AbstractLookup<ResourceView, Map<String, Criterion>> {
    
    public MapBackedLookup(final QueryDefinition queryDef, final ResourceView runContext, final QueryResultFunction<ResourceView, Map<String, Criterion>> resultFn, final Map<String, Criterion> resultCache) {
        super(queryDef, runContext, resultFn, resultCache);
    }
    
}
