/*
 * Produces a value of type P, reporting failure as SerializationWrapperException.
 */
package com.quarelia.serializable;

public interface BeanResolver<P> {
	P resolveBean() throws SerializationWrapperException;
}
