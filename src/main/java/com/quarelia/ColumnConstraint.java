/*
 * An empty public interface: it declares no methods for implementers to supply.
 */
package com.quarelia;

public interface ColumnConstraint
{
}
