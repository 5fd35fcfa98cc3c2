/*
 * Fills a table indexed by NodeType ordinal in which LEAF, INTERSECTION and UNION get 1, 2 and 3
 * and every other constant keeps 0.
 */
package com.quarelia.queryapi;

class NodeTypeOrdinals2 {
	static final int[] ordinals;
	static {
		// Maps NodeType ordinals to switch case indexes
		ordinals = new int[NodeType.values().length];
		// Catching NoSuchFieldError means a constant missing at run time leaves its entry
		// untouched instead of failing class initialization.
		try { ordinals[NodeType.LEAF.ordinal()] = 1; } catch (NoSuchFieldError e) { }
		try { ordinals[NodeType.INTERSECTION.ordinal()] = 2; } catch (NoSuchFieldError e) { }
		try { ordinals[NodeType.UNION.ordinal()] = 3; } catch (NoSuchFieldError e) { }
		}
}
