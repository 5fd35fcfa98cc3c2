/*
 * An empty class with no fields or methods.
 */
package com.quarelia;

public class ChildField
{
}
