/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.quarelia;

public class BreakdownLevel
{
}
