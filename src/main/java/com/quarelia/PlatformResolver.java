/*
 * Resolves a FileDataSource into either a resource handler or a node.
 */
package com.quarelia;

public interface PlatformResolver {
	AbstractResourceHandler resolve(FileDataSource source, boolean ignoreBinary);
	Node3 resolve(FileDataSource source);
}
