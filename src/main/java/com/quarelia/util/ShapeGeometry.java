package com.quarelia.util;

/**
 * The geometry helpers of {@link Environment}, under the name that most of their callers use.
 */
public class ShapeGeometry extends Environment {
}
