/*
 * Mutable pair of untyped objects, set directly through its package-private fields.
 */
package com.quarelia.datamodel;

class ObjectPair {
	Object first;
	Object second;
}
