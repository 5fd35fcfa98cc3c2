package com.quarelia.datamodel;

/**
 * The kind of package set that a {@link ResourceSetCache} holds. Each kind names its set for the installation that
 * runs it (the name goes into the install script).
 */
public interface PackageKind {

    /** The name of this kind of package set for the given installation. */
    String getName(RunOptions options);
}
