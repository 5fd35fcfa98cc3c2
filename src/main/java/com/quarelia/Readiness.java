/*
 * Single-method contract reporting, as a boolean, whether an implementor is ready.
 */
package com.quarelia;

public interface Readiness
{
    public boolean isReady();
}
