/*
 * Exposes one constant plain Object, which equals only itself and so works as a unique marker.
 */
package com.quarelia;

public class Converter2
{
    public static final Object INTEGRATION_USE = new Object();
}
