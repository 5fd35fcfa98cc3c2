/*
 * Keeps booleans in the array bits, of which only the first size entries are contents and the rest
 * is spare capacity. Appends and inserts go through ensureCapacity, which grows the array with
 * CapacityUtils.growCapacity and copies only the live prefix. Removals shift the tail with
 * System.arraycopy and shrink size without clearing the freed slots. The interface methods map
 * onto the same state: getIndex returns size, getValue returns the trimmed array from getArray,
 * getKey returns a copy, and setValue and setIndex append.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.Provider;

/**
 * A growable list of bits. Note: You must use {@link #getArray()} to get the
 * actual underlying array and you must not change the size of underlying array.
 */
public class BooleanList implements Provider, IndexedValue, LineSink {
  /**
   * Passed as the third argument to CapacityUtils.growCapacity each time ensureCapacity must
   * enlarge the array.
   */
  private static final int GROWTH = 4;

  /**
   * Indices from size up to bits.length are spare slots and may still hold stale values left by
   * removals or clear.
   */
  private boolean[] bits;
  /**
   * Count of live entries, which is also the index that the next add writes to.
   */
  private int size = 0;
  /**
   * Filled once by the static block: entry 0 separates items in toString, entries 1 and 2 label
   * the dump in accept, and entries 3 and 4 surround the index and size in the message thrown by
   * get.
   */
  private static final String[] messages;
  static {
    String[] decoded = new String[5];
    int count = 0;
    String encoded = "";
    int end = encoded.length();
    int step = 2;
    int key = 15;
    boolean lastPart = false;
    int i = -1;
    if (encoded.length() != 0) while (true) {
      i++;
      char[] chars = encoded.substring(i, i + step).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 9;
          break;
        case 3:
          mask = 106;
          break;
        case 4:
          mask = 4;
          break;
        case 5:
          mask = 2;
          break;
        default:
          mask = 67;
          break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      i += step;
      if (i < end) {
        step = encoded.charAt(i);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The remaining strings are packed in a second encoded block.
      lastPart = true;
      encoded = "";
      end = encoded.length();
      step = 6;
      key = 73;
      i = -1;
    }
    messages = decoded;
  }
  public BooleanList() {
    // Starts with room for 10 entries before the first growth.
    this(10);
  }
  public BooleanList(BooleanList from) {
    this.size = from.size;
    // Cloning gives the copy its own storage, spare capacity included, so later changes to either
    // list do not show in the other.
    this.bits = from.bits.clone();
  }
  public BooleanList(int initialCapacity) {
    bits = new boolean[initialCapacity];
  }
  public BooleanList(boolean[] array) {
    // The given array is used as it is, not copied, so outside writes to it change this list; size
    // equals its length, so the next add must grow.
    this.bits = array;
    size = array.length;
  }
  public BooleanList(int number, boolean fill) {
    this(number);
    add(fill);
  }
  public BooleanList(int number, boolean fill, boolean last) {
    // Capacity is number + 1; addRepeated writes fill, and then the slot at size - 1 is
    // overwritten with last.
    this(number + 1);
    addRepeated(number + 1, fill);
    bits[size - 1] = last;
  }
  @Override
  public void accept(String args1) {
    // Hands size and then the whole backing array, spare slots included, to ObjectDumper.dump
    // together with args1.
    ObjectDumper.dump(args1, messages[2], size);
    ObjectDumper.dump(args1, messages[1], bits);
  }
  @Override
  public Provider get2() {
    // Returns an independent copy made by the copy constructor.
    return new BooleanList(this);
  }
  @Override
  public String toString() {
    Bean[] callbacks = Beans.getCallbacks();
    StringBuilder buffer = new StringBuilder("");
    int i = 0;
    while (i < size) {
      if (i > 0) {
        buffer.append(messages[0]);
      }
      buffer.append(bits[i]);
      i++;
      if (callbacks == null) {
        break;
      }
    }
    buffer.append(']');
    String text = buffer.toString();
    buffer.setLength(0);
    return text;
  }
  private void ensureCapacity(int num) {
    // Does nothing while the array is already long enough. Otherwise only the first size entries
    // are copied, so spare-slot contents are not carried into the new array.
    if (bits.length >= num) {
      return;
    } else {
      int newlen = CapacityUtils.growCapacity(bits.length, num, GROWTH);
      boolean[] newbits = new boolean[newlen];
      System.arraycopy(bits, 0, newbits, 0, size);
      bits = newbits;
    }
  }
  public void addRepeated(int number, boolean value) {
    Bean[] callbacks = Beans.getCallbacks();
    // Reserves room for all number values before the loop, so each write at bits[size] stays in
    // bounds.
    ensureCapacity(size + number);
    int i = 0;
    while (i < number) {
      bits[size] = value;
      size++;
      i++;
      if (callbacks == null) {
        break;
      }
    }
  }
  public void addAll(boolean[] input) {
    addAll(input, 0, input.length);
  }
  public void addAll(boolean[] input, int offset, int length) {
    // If offset + length runs past input, arraycopy throws after the array may already have grown,
    // and size stays unchanged.
    ensureCapacity(size + length);
    System.arraycopy(input, offset, bits, size, length);
    size += length;
  }
  public boolean contains(boolean value) {
    Bean[] callbacks = Beans.getCallbacks();
    int i = 0;
    while (i < size) {
      if (bits[i] == value) {
        return true;
      }
      i++;
      if (callbacks == null) {
        break;
      }
    }
    return false;
  }
  public void add(boolean value) {
    ensureCapacity(size + 1);
    bits[size] = value;
    size++;
  }
  public void set(int index, boolean value) {
    // The index is bounded only by the array length, not by size, and size does not change.
    bits[index] = value;
  }
  public void removeAt(int index) {
    // Moves the entries after index one step left. Example: size 5 and index 1 copy the three
    // entries at 2..4 to 1..3, and size becomes 4.
    System.arraycopy(bits, index + 1, bits, index, (size - index) - 1);
    size--;
  }
  public void removeRange(int index, int length) {
    // Example: size 6, index 1 and length 2 copy the three entries at 3..5 to 1..3, leaving size
    // 4.
    System.arraycopy(bits, index + length, bits, index, (size - index - length));
    size -= length;
  }
  public void insert(int index, boolean value) {
    ensureCapacity(size + 1);
    // Opens a one-slot gap by moving the tail right before the value is written. Example: size 3
    // and index 1 move the entries at 1..2 to 2..3.
    System.arraycopy(bits, index, bits, index + 1, (size - index));
    size++;
    bits[index] = value;
  }
  public void insertRepeated(int index, int number, boolean value) {
    Bean[] callbacks = Beans.getCallbacks();
    ensureCapacity(size + number);
    // Moves the tail right by number slots, then fills the gap starting at index with value.
    System.arraycopy(bits, index, bits, index + number, (size - index));
    size += number;
    int i = 0;
    while (i < number) {
      bits[index + i] = value;
      i++;
      if (callbacks == null) {
        break;
      }
    }
  }
  @Override
  public int getIndex() {
    return size;
  }
  public boolean isEmpty() {
    return (size == 0);
  }
  public boolean removeLast() {
    // Throws on an empty list; otherwise the removed value stays in the array beyond the new size.
    if (size <= 0) {
      throw new IllegalStateException();
    } else {
      size--;
      return bits[size];
    }
  }
  public void clear() {
    // Only resets the count; capacity and old values stay in place.
    size = 0;
  }
  public void trimToSize() {
    if (size == bits.length) {
      return;
    } else {
      boolean[] newboolean;
      // Allocates an array of exactly size entries, so bits.length equals size afterwards.
      System.arraycopy(bits, 0, newboolean = new boolean[size], 0, size);
      bits = newboolean;
    }
  }
  public boolean get(int index) {
    // Only the upper bound is checked here; a negative index fails in the array access itself with
    // ArrayIndexOutOfBoundsException.
    if (index >= size) {
      throw new ArrayIndexOutOfBoundsException(messages[3] + index + messages[4] + size);
    } else {
      return bits[index];
    }
  }
  public boolean[] getArray() {
    // Trims first so the returned live array holds exactly the contents; writing into it changes
    // this list directly.
    trimToSize();
    return bits;
  }
  public boolean[] toArray() {
    // Returns a separate copy of the live entries, so changing it leaves the list unchanged.
    boolean[] result = new boolean[size];
    System.arraycopy(bits, 0, result, 0, size);
    return result;
  }
  @Override
  public boolean equals(Object obj) {
    Bean[] callbacks = Beans.getCallbacks();
    if (!(obj instanceof BooleanList)) {
      return false;
    } else {
      BooleanList other = (BooleanList) obj;
      // Lists are equal when sizes match and the live entries match, whatever their capacities.
      if (size != other.size) {
        return false;
      }
      int i = 0;
      while (i < size) {
        if (bits[i] != other.bits[i]) {
          return false;
        }
        i++;
        if (callbacks == null) {
          break;
        }
      }
      return true;
    }
  }
  public int compareTo(Object obj) {
    Bean[] callbacks = Beans.getCallbacks();
    if (!(obj instanceof BooleanList)) {
      return -1;
    } else {
      BooleanList other = (BooleanList) obj;
      // A non-BooleanList ranks -1, and the larger list ranks first: size 3 against size 2 returns
      // -1. Equal sizes fall through to comparing entries with LongCompare.compare, and the first
      // nonzero result is returned.
      if (other.size < size) {
        return -1;
      } else if (other.size > size) {
        return 1;
      } else {
        int i = 0;
        while (i < size) {
          int compare = LongCompare.compare(bits[i], other.bits[i]);
          if (compare != 0) {
            return compare;
          }
          i++;
          if (callbacks == null) {
            break;
          }
        }
      }
      return 0;
    }
  }
  @Override
  public Object getValue() {
    return getArray();
  }
  @Override
  public Object getKey() {
    return toArray();
  }
  @Override
  public void setValue(Object value) {
    // Appends the given boolean array rather than replacing the contents; a value of any other
    // type throws ClassCastException on the cast.
    addAll((boolean[]) value);
  }
  public void addAll(BooleanList other) {
    // Copies only the other list's live prefix, not its spare capacity.
    addAll(other.bits, 0, other.size);
  }
  @Override
  public void setIndex(int number) {
    // Appends number false entries rather than setting size to number.
    addRepeated(number, false);
  }
  public void reverse() {
    Bean[] callbacks = Beans.getCallbacks();
    int i = 0;
    // Swaps pairs from both ends toward the middle, so an odd middle entry stays where it is.
    // Example: size 5 swaps (0,4) and then (1,3).
    while (i < size / 2) {
      int j = size - 1 - i;
      if (i == j) {
        return;
      }
      boolean tmp = bits[i];
      bits[i] = bits[j];
      bits[j] = tmp;
      i++;
      if (callbacks == null) {
        break;
      }
    }
  }
}
