/*
 * Empty class declaring nothing beyond its implicit no-argument constructor.
 */
package com.quarelia;

public class BidirectionalFormatCompatibilityTree2
{
}
