/*
 * Declares a public class with an empty body and no members.
 */
package com.quarelia;

public class ColorHost
{
}
