/*
 * An empty class whose only member is its implicit public no-argument constructor.
 */
package com.quarelia;

public class CoordinateDetector
{
}
