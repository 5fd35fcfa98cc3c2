package com.quarelia.queryapi;

import java.util.Set;

/**
 * Supplies query nodes together with a set of named contexts.
 * @deprecated scheduled for removal
 */
@Deprecated(forRemoval=true)
public interface ContextualQueries<CTX> extends QueryNodeSupplier {
    Set<NamedValue<CTX>> getContexts();
}
