/*
 * An empty class; it declares no fields, methods or constructors.
 */
package com.quarelia;

public class PixelDensityType {
}
