package com.quarelia.queryapi;

import java.util.Set;

/**
 * Maps a query node, given the contexts that its inputs were mapped to, to its image.
 * @deprecated scheduled for removal
 */
@Deprecated(forRemoval=true)
public interface ImageSource<CTX, TDQNPR extends ContextualQueries<CTX>> {
    TDQNPR image(QueryNode node, Set<CTX> inputs);
}
