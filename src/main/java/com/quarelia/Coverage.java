/*
 * Holds one public, static, mutable PosNegType field that is null until something assigns it.
 */
package com.quarelia;

public class Coverage
{
    public static PosNegType ALL;
}
