/*
 * An empty class that declares no fields or methods itself.
 */
package com.quarelia;

public class CallTracker
{
}
