/*
 * An empty marker interface that declares no methods for implementers.
 */
package com.quarelia;

public interface AdapterOwner
{
}
