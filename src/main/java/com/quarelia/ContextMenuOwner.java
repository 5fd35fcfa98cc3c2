/*
 * An empty interface, declaring nothing for its implementers to supply.
 */
package com.quarelia;

public interface ContextMenuOwner
{
}
