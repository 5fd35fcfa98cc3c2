/*
 * Declares one method that accepts a Session2 built on this interface's type parameters.
 */
package com.quarelia.util;

public interface ImageListenerSource<A extends Chain<A, B>, B extends HashedValue<A, B>> {
	public void accept(Session2<A, B> s);
}
