/*
 * Single-method contract for objects that report whether they are valid.
 */
package com.quarelia.util;

public interface Validatable
{
    public boolean isValid();
}
