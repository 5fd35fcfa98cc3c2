package com.quarelia.util;

/**
 * Marker interface; declares no methods.
 */
public interface Marker
{
}
