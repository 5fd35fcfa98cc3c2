/*
 * A public class with no members beyond its implicit default constructor.
 */
package com.quarelia;

public class CopyPasteConfigurationRequest
{
}
