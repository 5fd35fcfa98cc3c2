/*
 * Immutable axis-aligned rectangle, given by its top-left corner and its size, with an overlap
 * test.
 */
package com.quarelia.entity;

final class Rect {
    final double left;
    final double top;
    final double width;
    final double height;

    Rect(final double left, final double top, final double width, final double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    boolean intersects(final Rect other) {
        // The comparisons are strict, so a rectangle at left 0 with width 10 does not meet one at
        // left 10.
        return this.left < other.left + other.width && this.left + this.width > other.left && this.top < other.top + other.height && this.top + this.height > other.top;
    }
}
