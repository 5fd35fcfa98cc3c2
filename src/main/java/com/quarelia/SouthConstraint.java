package com.quarelia;

/**
 * The constraint object of the south region of a {@link CompassBorderLayout}: the layout tells the regions apart
 * by the identity of their constraint objects.
 */
final class SouthConstraint {
}
