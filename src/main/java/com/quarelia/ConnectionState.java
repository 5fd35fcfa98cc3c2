/*
 * Three connection states, with ordinals UNCONFIGURED 0, NOT_CONNECTED 1, CONNECTED 2.
 */
package com.quarelia;

public enum ConnectionState
{
    UNCONFIGURED, NOT_CONNECTED, CONNECTED;
}
