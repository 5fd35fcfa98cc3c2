/*
 * Wraps a throwing supplier so its value is computed at most once per instance and then served
 * from a cache. get uses double-checked locking: it reads the volatile initialized flag without a
 * lock, and only callers that see it false synchronize and call the delegate. If the delegate
 * throws, the flag stays false and a later call tries again. The cache fields are transient, so a
 * deserialized copy starts uninitialized and calls the delegate anew.
 */
package com.quarelia.util;

import com.google.common.base.Preconditions;

import java.io.Serializable;

class MemoizingSupplier<T, E extends Exception> implements ThrowingSupplier2<T, E>, Serializable {
  final ThrowingSupplier2<T, E> delegate;

  transient volatile boolean initialized;

  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  transient T value;

  private static final long serialVersionUID = 0;

  private static final java.lang.String[] decodedStrings;

  MemoizingSupplier(ThrowingSupplier2<T, E> delegate) {
    // A null delegate fails here rather than on the first call to get.
    this.delegate = Preconditions.checkNotNull(delegate);
  }

  @Override
  public T get() throws E {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          T t = delegate.get();
          // value is written before the volatile flag, so any thread that reads initialized as
          // true also sees value.
          value = t;
          initialized = true;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public String toString() {
    // Shows the cached value once it is initialized, and the delegate otherwise.
    return decodedStrings[1] + (initialized ? decodedStrings[0] + value + "" : delegate) + "";
  }

  static {
    // Decodes the string table from the packed block
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0018';
    int position = -1;
    while (!packed.isEmpty()) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int j = 0;
      do {
        int key;
        switch (j % 7) {
          case 0:
            key = 43;
            break;
          case 1:
            key = 123;
            break;
          case 2:
            key = 91;
            break;
          case 3:
            key = 86;
            break;
          case 4:
            key = 112;
            break;
          case 5:
            key = 127;
            break;
          default:
            key = 86;
            break;
        }
        chars[j] = (char) (chars[j] ^ (78 ^ key));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // The loop stops once the read position reaches the end of the packed text; otherwise the
      // next part's length is taken from the char at that position.
      if ((position += partLength) >= packedLength)
        break;
      partLength = packed.charAt(position);
    }
    decodedStrings = strings;
  }
}
