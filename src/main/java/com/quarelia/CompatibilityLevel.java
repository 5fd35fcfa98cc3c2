/*
 * Four levels; declaration order gives ordinals from FULL at 0 to LIMITED at 3.
 */
package com.quarelia;

public enum CompatibilityLevel
{
    FULL, INCOMPATIBLE, UNKNOWN, LIMITED;
}
