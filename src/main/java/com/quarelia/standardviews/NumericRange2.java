/*
 * Accumulates the smallest and largest non-null Double seen for an owner; both bounds stay null
 * until the first value arrives. updateRange sends both ends of a range through update, which
 * widens max and then min. toString joins the owner, min and max with text pieces loaded into
 * lookupStrings when the class is initialised.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ViewFlags;

public class NumericRange2 {
  private static final String[] lookupStrings;

  // Restores the obfuscated text parts from two packed sources of length-prefixed, XOR-encoded segments.
  static {
    final String[] result = new String[4];
    final int count = unpack("", 2, 39, result, 0);
    // The second call continues filling result from the index where the first stopped.
    unpack("", 7, 93, result, count);
    lookupStrings = result;
  }

  private final CacheKey2 owner;

  private Double min = null;

  private Double max = null;

  NumericRange2(final CacheKey2 owner) {
    this.owner = owner;
  }

  /**
   * The first segment has the given length, and each later one is preceded by a char holding its
   * length. With segmentLength 2 and a six-char source, chars 0–1 are decoded, char 2 gives the
   * next length (say 3), chars 3–5 are decoded, and pos 6 ends the loop with count raised by 2. An
   * empty source leaves count unchanged.
   */
  private static int unpack(final String packed, int segmentLength, final int mask, final String[] target, int count) {
    if (packed.isEmpty()) return count;
    int pos = 0;
    while (true) {
      target[count++] = decode(packed.substring(pos, pos + segmentLength), mask);
      pos += segmentLength;
      if (pos >= packed.length()) {
        return count;
      }
      segmentLength = packed.charAt(pos);
      pos++;
    }
  }

  private static String decode(final String text, final int mask) {
    final char[] chars = text.toCharArray();
    int i = 0;
    // The do-while runs its body before testing, so text must have at least one char.
    do {
      chars[i] ^= mask ^ keyAt(i);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static int keyAt(final int index) {
    switch (index % 7) {
      case 0: return 10;
      case 1: return 127;
      case 2: return 18;
      case 3: return 79;
      case 4: return 52;
      case 5: return 108;
      default: return 53;
    }
  }

  public Double getMin() {
    return this.min;
  }

  public Double getMax() {
    return this.max;
  }

  public Double getMaxAbs() {
    // Both bounds must already be set, since unboxing a null throws NullPointerException. With min
    // -7 and max 3, the result is 7.
    return Math.max(Math.abs(this.max.doubleValue()) ,Math.abs(this.min.doubleValue()));
  }

  void updateMax(final Double value) {
    final String[] flags = ViewFlags.current();
    if (value == null) return;
    if (this.max == null) {
      this.max = value;
      // On the first value with no view flags it stores the value and returns. With flags it falls
      // through to Math.max of the value with itself, which yields the same number.
      if (flags == null) return;
    }
    this.max = Math.max(value.doubleValue(), this.max.doubleValue());
  }

  void updateMin(final Double value) {
    final String[] flags = ViewFlags.current();
    if (value == null) return;
    if (this.min == null) {
      this.min = value;
      if (flags == null) return;
    }
    this.min = Math.min(value.doubleValue(), this.min.doubleValue());
  }

  void update(final Double value) {
    // A null value leaves both bounds as they are.
    if (value == null) return;
    updateMax(value);
    updateMin(value);
  }

  void updateRange(final Double min, final Double max) {
    update(min);
    update(max);
  }

  @Override
  public String toString() {
    final String[] lookup = lookupStrings;
    return lookup[1]+ this.owner + lookup[3] + this.min + lookup[2] + this.max + lookup[0];
  }
}
