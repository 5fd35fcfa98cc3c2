/*
 * Contract for objects with an on/off active flag that can be set and read.
 */
package com.quarelia.standardviews;

public interface Toggleable
{
    void setActive(final boolean p0);
    
    boolean isActive();
}
