/*
 * Enumeration with a single constant, AUTO, and no other members.
 */
package com.quarelia;

public enum AllowedToolsMode
{
    AUTO;
}
