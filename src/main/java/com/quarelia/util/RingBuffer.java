/*
 * Fixed-capacity buffer of recent values. add fills slots 0 to capacity-1 in order; after that it
 * writes at head and moves head forward, so head marks the oldest value. getOldest counts forward
 * from head and getNewest counts back from it, and the stream methods map 0 to size-1 through
 * them.
 */
package com.quarelia.util;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class RingBuffer<T> {

  private final Object[] buffer;
  private int head = 0;
  private int size = 0;

  /**
   * Capacity must be at least one for add to work, since with a zero-length array the write goes
   * to buffer[0].
   */
  public RingBuffer(int capacity) {
    this.buffer = new Object[capacity];
  }

  public RingBuffer(int capacity, Stream<T> source) {
    this(capacity);
    source.forEach(this::add);
  }

  public void addAll(Collection<T> source) {
    int bufferCapacity = buffer.length;
    // Leading elements that would be overwritten are skipped: with capacity 3 and 5 elements,
    // offset is 2 and only the last three are added.
    int offset = Math.max(0, source.size() - bufferCapacity);
    source.stream().skip(offset).forEach(this::add);
  }

  public void add(T value) {
    boolean flag = ArrayUtils2.getFlag();

    if (size < buffer.length) {
      buffer[size] = value;
      size = Math.min(size + 1, buffer.length);
      // With the flag set, the value is also written at head and head advances, even while the
      // buffer is still filling.
      if (!flag) {
        return;
      }
    }

    // With the flag unset and capacity 3, a, b and c fill slots 0 to 2. d then overwrites slot 0
    // and head becomes 1, so getOldest(0) is b and getNewest(0) is d.
    buffer[head] = value;
    head = nextIndex(head);
  }

  /**
   * Retrieve element from the specified offset from newest, where 0 is the
   * newest value
   */
  public T getNewest(int offset) {
    // This check keeps forward and backward from taking a modulo by zero.
    if (size == 0) {
      throw new ArrayIndexOutOfBoundsException(strings[2]);
    }
    // offset + 1 is used because head sits one past the newest slot; before the buffer fills, head
    // 0 wraps back to size-1.
    int index = backward(head, offset + 1);
    return (T) buffer[index];
  }

  public T getOldest(int offset) {
    if (size == 0) {
      throw new ArrayIndexOutOfBoundsException(strings[0]);
    }
    int index = forward(head, offset);
    return (T) buffer[index];
  }

  public Stream<T> streamNewest() {
    return IntStream.range(0, size).boxed().map(this::getNewest);
  }

  /** The value at the position counted from the oldest, as {@link #getOldest(int)}. */
  public T get(int offset) {
    return getOldest(offset);
  }

  /** The values from the oldest to the newest. */
  public java.util.List<T> values() {
    return streamOldest().collect(java.util.stream.Collectors.toList());
  }

  /** The values from the oldest to the newest, the order they were added in (as {@link #streamOldest()}). */
  public Stream<T> stream() {
    return streamOldest();
  }

  public Stream<T> streamOldest() {
    return IntStream.range(0, size).boxed().map(this::getOldest);
  }

  private int nextIndex(int index) {
    return forward(index, 1);
  }

  private int forward(int base, int offset) {
    // Offsets are reduced modulo size, so an offset at or beyond size wraps around instead of
    // failing.
    int i = (base + (offset % size));
    if (i >= size) {
      i -= size;
    }
    return i;
  }

  private int backward(int base, int offset) {
    int i = (base - (offset % size));
    if (i < 0) {
      i += size;
    }
    return i;
  }

  public int size() {
    return this.size;
  }

  public void clear() {
    // Only the counters are reset; old references stay in the array until they are overwritten.
    this.size = 0;
    this.head = 0;
  }

  public boolean isFull() {
    return size == buffer.length;
  }

  @Override
  public String toString() {
    return streamNewest().map(e -> e.toString()).collect(Collectors.joining(strings[1]));
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 18;
    int pos = -1;
    // Chunks are length-prefixed
    while (!packed.isEmpty()) {
      pos++;
      decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
      } else {
        break;
      }
    }
    strings = decoded;
  }

  private static String decode(String chunk) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 95;
          break;
        case 1:
          mask = 52;
          break;
        case 2:
          mask = 33;
          break;
        case 3:
          mask = 88;
          break;
        case 4:
          mask = 14;
          break;
        case 5:
          mask = 13;
          break;
        default:
          mask = 93;
          break;
      }
      chars[index] = (char) (chars[index] ^ (104 ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
