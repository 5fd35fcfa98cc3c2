/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.quarelia.standardviews.common;

public class NullPlaceholder
{
}
