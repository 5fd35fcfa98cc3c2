/*
 * Supplies a bean of type B from the object that implements it.
 */
package com.quarelia.serializable;

public interface BeanSource<B> {
	B getBean();
}
