/*
 * An empty class with no fields or methods, only the default constructor.
 */
package com.quarelia;

public class BaseWalker
{
}
