/*
 * Declares access to a Session2 controller, a TaskNode owner, the last value, clearing and
 * CacheListener adding.
 */
package com.quarelia.util;

public interface ShapeContainer<A extends Chain<A, B>, B extends HashedValue<A, B>> {
	B getLast();
	
	Session2<A, B> getController();
	
	boolean isEmpty();
	
	void clear();
	
	TaskNode getOwner();
	
	void addAll(CacheListener...controllers);
	
}
