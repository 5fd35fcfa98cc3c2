/*
 * An empty public class with no fields, methods or declared constructors.
 */
package com.quarelia;

public class Arnie
{
}
