/*
 * An enum of three constants, named for desktop operating systems.
 */
package com.quarelia;

public enum CheckItemListener
{
    LINUX, MAC, WINDOWS
}
