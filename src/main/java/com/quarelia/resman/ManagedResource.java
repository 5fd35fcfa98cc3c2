package com.quarelia.resman;

import org.apache.logging.log4j.Logger;

import java.nio.file.Path;
import java.util.function.Consumer;

/**
 * A resource whose data the resource manager looks after on disk: its name, description and label, its folder, its
 * child resources, and the timestamp of its data, which it checks against the one that its users need.
 */
public interface ManagedResource {

	String getName();

	String getDescription();

	String getLabel();

	/** Hands each child resource of this resource to the consumer. */
	void visitChildren(Consumer<ManagedResource> consumer);

	/** The folder of the resource's data. */
	Path getPath();

	/** Sets the timestamp of the resource's data. */
	void setTimestamp(long timestamp);

	/** Checks, at the given time, whether the resource's data is older than its users need, and tells so. */
	void checkStaleness(long timestampNow);

	/** The log of the resource manager, to which the resource reports. */
	default Logger getLogger() {
		return ResourceManager.LOG;
	}
}
