/*
 * Holds two Position2 links with a depth and a length.
 */
package com.quarelia.datamodel;

class ValueNode {
	Position2 prev;
	Position2 next;
	int depth;
	int length;
}
