/*
 * Holds DEFAULT, a lone Object; with identity equals, only that instance matches it.
 */
package com.quarelia;

public class ChangeTypes
{
    public static final Object DEFAULT = new Object();
}
