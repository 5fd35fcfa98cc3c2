/*
 * A marker interface with no methods: implementing it only tags a type.
 */
package com.quarelia;

public interface ComponentOwner
{
}
