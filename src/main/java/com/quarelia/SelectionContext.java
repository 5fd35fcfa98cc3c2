package com.quarelia;

/**
 * What a {@link GroupSelection} is built for: it tells which property groups belong to it.
 */
public interface SelectionContext {

    /** Whether the group belongs to a selection made for this context. */
    boolean accepts(PropertyGroup group);
}
