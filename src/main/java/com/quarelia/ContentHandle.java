/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarelia;

public class ContentHandle
{
}
