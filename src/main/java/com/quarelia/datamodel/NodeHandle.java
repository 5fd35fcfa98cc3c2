/*
 * Adapts one Operation2 node to ItemDescriptor: the node is the sole tag and supplies the name,
 * and an enabled flag that starts true can be cleared by disable, which returns this for chaining
 * after of.
 */
package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Set;

/**
 * An implementation of the {@link ItemDescriptor} interface for a single {@link Operation2} node.
 */
public class NodeHandle implements ItemDescriptor {

	public final Operation2 node;
	public boolean enabled = true;
	
	public static NodeHandle of(Operation2 node) {
		return new NodeHandle(node);
	}
	
	private NodeHandle(Operation2 node) {
		this.node = node;
	}
	
	public NodeHandle disable() {
		enabled = false;
		return this;
	}

	@Override
	public Set<Operation2> getTags() {
		return Collections.singleton(node);
	}

	@Override
	public String getName() {
		return node.getName();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

}
