/*
 * Two constants of this interface's own type, both null.
 */
package com.quarelia;

public interface ConnectionResponse
{
    /**
     * Null like BEFORE, so an == test cannot tell the two apart.
     */
    ConnectionResponse AFTER = null;
    ConnectionResponse BEFORE = null;
}
