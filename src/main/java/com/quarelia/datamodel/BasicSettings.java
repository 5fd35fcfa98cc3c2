package com.quarelia.datamodel;

/**
 * The settings of a {@link ComputingRoutine} that takes none beyond its block's options
 * ({@link GroupTargetStatsRoutine}, {@link NetworkClusterRoutine}).
 */
public class BasicSettings {
}
