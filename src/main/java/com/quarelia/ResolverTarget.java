package com.quarelia;

public interface ResolverTarget {

    /** Checks its definitions against the resolver; true where that changed any of them. */
    boolean applyTo(ResolverBase resolver) throws FilterException;
}
