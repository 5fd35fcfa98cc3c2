/*
 * An empty public class that declares no fields or methods and has only the implicit default
 * constructor.
 */
package com.quarelia;

public class Constraint
{
}
