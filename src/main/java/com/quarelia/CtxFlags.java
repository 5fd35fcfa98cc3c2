/*
 * Five constants, FLAG_A to FLAG_E, with ordinals 0 to 4 and no fields or methods.
 */
package com.quarelia;

public enum CtxFlags
{
    FLAG_A, FLAG_B, FLAG_C, FLAG_D, FLAG_E;
}
