/*
 * ConcurrentHashMap whose constructors default to capacity 16, load factor 0.75 and concurrency
 * level 1. It also holds a process-wide static enabled switch that its map operations do not read;
 * callers query it with isEnabled or isDisabled.
 */
package com.quarelia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StrictConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

  private static boolean enabled;
  private static final int DEFAULT_INITIAL_CAPACITY = 16;
  private static final float DEFAULT_LOAD_FACTOR = 0.75f;
  private static final int DEFAULT_CONCURRENCY_LEVEL = 1;

  static {
    // enabled starts false, so this only sets again a flag that is already true.
    if (isEnabled()) {
      setEnabled(true);
    }
  }

  public StrictConcurrentHashMap(int initialCapacity, float loadFactor, int concurrencyLevel) {
    super(initialCapacity, loadFactor, concurrencyLevel);
  }

  public StrictConcurrentHashMap(int initialCapacity, float loadFactor) {
    this(initialCapacity, loadFactor, DEFAULT_CONCURRENCY_LEVEL);
  }

  public StrictConcurrentHashMap(int initialCapacity) {
    this(initialCapacity, DEFAULT_LOAD_FACTOR, DEFAULT_CONCURRENCY_LEVEL);
  }

  public StrictConcurrentHashMap() {
    this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR, DEFAULT_CONCURRENCY_LEVEL);
  }

  public StrictConcurrentHashMap(Map<? extends K, ? extends V> sourceMap) {
    // Capacity is sized from the source: 30 entries give (int)40.0 + 1 = 41, and fewer than 12
    // fall back to 16. putAll rejects null keys or values, as ConcurrentHashMap does.
    this(Math.max((int) (sourceMap.size() / DEFAULT_LOAD_FACTOR) + 1,
                  DEFAULT_INITIAL_CAPACITY),
         DEFAULT_LOAD_FACTOR, DEFAULT_CONCURRENCY_LEVEL);
    putAll(sourceMap);
  }

  public static void setEnabled(boolean enabled) {
    StrictConcurrentHashMap.enabled = enabled;
  }

  public static boolean isEnabled() {
    return StrictConcurrentHashMap.enabled;
  }

  public static boolean isDisabled() {
    return !StrictConcurrentHashMap.isEnabled();
  }

}
