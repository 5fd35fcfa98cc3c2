package com.quarelia;

/** What gives the node, and the resource handler, that the sources it handles resolve to (a delegating resolver asks it). */
public interface ResourceProvider2 {

	/** Whether the source resolves to this provider's node and handler. */
	boolean handles(FileDataSource source);

	/** The node that the handled sources resolve to. */
	Node3 getNode();

	/** The resource handler that the handled sources resolve to. */
	AbstractResourceHandler getResourceHandler();
}
