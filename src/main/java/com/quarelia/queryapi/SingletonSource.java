/*
 * Pairs one query node with a set of named group contexts and hands both back unchanged through
 * the ContextualQueries accessors.
 */
package com.quarelia.queryapi;

import java.util.Collections;
import java.util.Set;

/** Implements {@link ContextualQueries} from a {@link QueryNode} and a set of {@link GroupDefinition}s. */
class SingletonSource implements ContextualQueries<GroupDefinition> {
    
    final QueryNode source;
    private final Set<NamedValue<GroupDefinition>> items;
    
    SingletonSource(final QueryNode source, final Set<NamedValue<GroupDefinition>> items) {
        this.source = source;
        this.items = items;
    }
    
    @Override
    public QueryNode get() {
        return source;
    }
    
    @Override
    public Set<NamedValue<GroupDefinition>> getContexts() {
        // The set is returned as stored, so any change a caller makes to it is seen by this
        // object.
        return items;
    }
    
    static SingletonSource singletonOf(final QueryNode source, final GroupDefinition group) {
        // Wraps the one group via NamedValue.of in an immutable one-element set.
        return new SingletonSource(source, Collections.singleton(NamedValue.of(group)));
    }
    
}
