/*
 * An unchecked exception type that adds no fields, constructors or message of its own.
 */
package com.quarelia;

public class ComponentInitException extends RuntimeException
{
}
