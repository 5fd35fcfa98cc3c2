/*
 * Exposes a StreamCodec typed by the same Chain and HashedValue pair that this interface is
 * parameterized with.
 */
package com.quarelia.util;

public interface Relational<A extends Chain<A, B>, B extends HashedValue<A, B>> {
	StreamCodec<A, B> getRelation();
}
