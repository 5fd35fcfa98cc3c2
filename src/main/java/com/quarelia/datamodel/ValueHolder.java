/*
 * Holds a task's message and payload, with an optional owning CacheEntry2, and a separate
 * ValueListCache value. isEmpty looks only at message and payload, not at value.
 */
package com.quarelia.datamodel;

public class ValueHolder implements TaskMarker {
  final CacheEntry2 owner;

  String message;
  Object payload;

  /**
   * Set by setValue even when the value passed is null, which separates an explicit null from no
   * value set.
   */
  public boolean valueSet = false;
  public ValueListCache value = null;

  public ValueHolder() {
    this.owner = null;
  }

  public ValueHolder(CacheEntry2 entry) {
    this.owner = entry;
  }

  public boolean isEmpty() {
    return this.message == null && this.payload == null;
  }

  public void setValue(final ValueListCache value) {
    this.value = value;
    this.valueSet = true;
  }
  public ValueListCache getValue() {
    return( value );
  }
  
  private static String[] stringCache = null;
  public static void setStringCache(final String[] stringCache) {
    ValueHolder.stringCache = stringCache;
  }
  public static String[] getStringCache() {
    return (ValueHolder.stringCache);
  }
  static {
    // At class load the shared cache gets a one-slot array, unless one is already set.
    if (getStringCache() == null)
      setStringCache(new String[1]);
  }
}
