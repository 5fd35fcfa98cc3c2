package com.quarelia.util;

/**
 * The settings of the lines of one direction of a view's grid or axis (a view holds one for each
 * direction); the grid and axis builders take them with the direction they are for.
 */
public class LineSettings {
}
