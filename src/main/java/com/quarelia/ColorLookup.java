/*
 * An empty public class that holds no state and defines no methods.
 */
package com.quarelia;

public class ColorLookup
{
}
