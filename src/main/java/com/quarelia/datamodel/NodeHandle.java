package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Set;

/**
 * An implementation of the {@link ItemDescriptor} interface for a single {@link RangeException} node.
 */
public class NodeHandle implements ItemDescriptor {

	public final RangeException node;
	public boolean enabled = true;
	
	public static NodeHandle of(RangeException node) {
		return new NodeHandle(node);
	}
	
	private NodeHandle(RangeException node) {
		this.node = node;
	}
	
	public NodeHandle disable() {
		enabled = false;
		return this;
	}

	@Override
	public Set<RangeException> getTags() {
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
