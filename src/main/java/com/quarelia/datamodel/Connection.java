/*
 * An edge from a slot (node plus index) on one connector to a slot on another; the second
 * constructor takes each end as a pair.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Pair3;

public class Connection {
	public ConnectorParameter fromNode;
	public int fromIndex;
	public ConnectorParameter toNode;
	public int toIndex;

	public Connection(ConnectorParameter fromNode, int fromIndex, ConnectorParameter toNode, int toIndex) {
		this.fromNode = fromNode;
		this.fromIndex = fromIndex;
		this.toNode = toNode;
		this.toIndex = toIndex;
	}

	public Connection(Pair3<ConnectorParameter, Integer> conn1, Pair3<ConnectorParameter, Integer> conn2) {
		// The Integer parts are unboxed here, so a null index throws NullPointerException.
		this(conn1.first, conn1.second, conn2.first, conn2.second);
	}
}
