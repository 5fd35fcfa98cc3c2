/*
 * An empty class with no fields, methods or declared constructors.
 */
package com.quarelia;

public class AdvancedButtonPanel
{
}
