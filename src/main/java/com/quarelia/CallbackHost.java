/*
 * An empty class with no members declared in its body.
 */
package com.quarelia;

public class CallbackHost
{
}
