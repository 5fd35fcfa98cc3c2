/*
 * An unchecked exception type that adds no fields, messages or constructors.
 */
package com.quarelia;

public class BuildException extends RuntimeException
{
}
