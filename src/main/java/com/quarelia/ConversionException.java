/*
 * An unchecked exception with only the default constructor, so it carries no message.
 */
package com.quarelia;

public class ConversionException extends RuntimeException
{
}
