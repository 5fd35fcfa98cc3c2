/*
 * Declares the auto tool choices; REQUIRED is the only constant, with no data.
 */
package com.quarelia;

public enum AutoToolChoice
{
    REQUIRED;
}
