/*
 * A type with a single operation, deactivate, whose effect each implementation defines.
 */
package com.quarelia;

public interface ComponentListOwner
{
    void deactivate();
}
