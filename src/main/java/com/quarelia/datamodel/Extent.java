/*
 * Immutable value holding a start position, an item count and an end position.
 */
package com.quarelia.datamodel;

class Extent {
  final long start;
  final int count;
  final long end;

  Extent(long start, int count, long end) {
    this.start = start;
    this.count = count;
    this.end = end;
  }
}
