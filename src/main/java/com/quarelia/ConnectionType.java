/*
 * Two connection kinds, FILE and SERVER, with only the standard enum methods.
 */
package com.quarelia;

public enum ConnectionType
{
    FILE, SERVER;
}
