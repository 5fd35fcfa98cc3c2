package com.quarelia;

/**
 * Settings that follow a change of the names they refer to (see {@link DeviceSettings}).
 */
public interface ChangeApplier
{
    /** Applies the resolver's renames to the names held; true where something changed. */
    boolean applyChange(ResolverBase resolver) throws FilterException;
}
