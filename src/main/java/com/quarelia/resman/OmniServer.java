package com.quarelia.resman;

import java.nio.file.Path;

/**
 * The disk status of one storage allocation: what it is called, how much it uses, and the size and free space of
 * the disk at its location. {@link DiskAllocationRuntime#fromDiskStatus} reads it.
 */
public interface OmniServer {

	String getUniqueName();

	String getDisplayName();

	String getDescription();

	Long getUsedSpace();

	Long getPhysicalDiskSize();

	Long getUsablePhysicalDiskSize();

	Path getLocation();
}
