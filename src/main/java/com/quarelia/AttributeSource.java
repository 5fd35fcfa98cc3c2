/*
 * Supplies an attribute object for each text passed to getAttribute.
 */
package com.quarelia;

public interface AttributeSource
{
    Object getAttribute(String text);
}
