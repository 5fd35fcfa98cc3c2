/*
 * A model listener type that adds no methods of its own.
 */
package com.quarelia;

public interface ChangeListener3 extends ModelListener
{
}
