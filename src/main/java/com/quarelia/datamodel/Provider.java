/*
 * Generic source of one value of type P, returned by get3.
 */
package com.quarelia.datamodel;

public interface Provider<P> 
{
    public P get3 ();
}
