/*
 * Integer point used as a hash key; two keys are equal when both coordinates match.
 */
package com.quarelia.standardviews;

class PointKey {
  private final int x;
  private final int y;

  PointKey(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int hashCode() {
    // (10000, 0) and (0, 1) both hash to 10000, and equals still tells them apart.
    return x + 10000 * y;
  }

  public boolean equals(Object obj) {
    if (obj instanceof PointKey) {
      PointKey other = (PointKey) obj;
      return other.x == x && other.y == y;
    }
    return false;
  }
}
