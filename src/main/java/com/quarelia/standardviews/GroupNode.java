/*
 * A triangle that can also hold child triangles; the set is created on the first addChild, so
 * hasChildren checks for null before checking emptiness.
 */
package com.quarelia.standardviews;

import java.util.HashSet;
import java.util.Set;

public class GroupNode extends TriangleShape {

	private Set<TriangleShape> children = null;
	
	GroupNode(final Vertex a, final Vertex b, final Vertex c) {
		super(a, b, c);
	}
	
	void addChild(final TriangleShape item) {
		if (children == null) children = new HashSet<TriangleShape>();
		children.add(item);
	}
	
	public boolean hasChildren() {
		return children != null && children.isEmpty() == false;
	}

}
