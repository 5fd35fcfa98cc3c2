package com.quarelia;

/**
 * Gives the setter that loads a drawing in the host (LoadRunner.INSTANCE; dm ResolverAdapter).
 */
public interface ContextResolver
{
    /** The setter that loads the context in the host; null where the host has none for it. */
    BooleanSetter getSetter(Context2 context);
}
