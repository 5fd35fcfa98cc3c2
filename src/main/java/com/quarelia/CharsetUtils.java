/*
 * Holds one static ValueFormatter reference that any code may read or assign; it stays null until
 * something sets it.
 */
package com.quarelia;

public class CharsetUtils
{
    public static ValueFormatter INSTANCE;
}
