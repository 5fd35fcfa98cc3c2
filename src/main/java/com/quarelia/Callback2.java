/*
 * Callback with no arguments and no result.
 */
package com.quarelia;

public interface Callback2
{
    public void invoke();
}
