package com.quarelia;

import com.quarelia.bean.Bean;

public class CachedValue<T> {
  
  public CachedValue(PanelSource key, NodeRef<T> descriptor) {
    FlowToken.get();
    this.key = key;
    this.descriptor = descriptor;
    
    refresh();
    if (Bean.current() == null) {
      FlowToken.set("");
    }
  }

  /**
   * A value watched on every panel source (a change of the descriptor's setting on any source is a change of it):
   * it is bound to no context, so nothing is read and its value is not defined
   */
  public CachedValue(NodeRef<T> descriptor) {
    this.key = null;
    this.descriptor = descriptor;
  }

  /**
   * Returns the cached value or default value read from the context, or null if not defined
   */
  public T getValue() {
    return current;
  }

  /**
   * Returns the cached explicit value, or the given fallback if no explicit value is defined
   */
  public T getValueOr(T deflt) {
    if (explicitValue == null) return deflt;
    return explicitValue;
  }

  /**
   * Get the default value of this property.
   */
  public T getDefaultValue() {
    return defaultValue;
  }

  /**
   * Read the context (potentially expensive) and cache the latest values as both the (explicit) value and default value
   */
  public void refresh() {
    String token = FlowToken.get();
    explicitValue = BindingHelper.read(key, descriptor);
    defaultValue = descriptor.key.resolve(key, descriptor.resolve());
    current = explicitValue != null ? explicitValue : defaultValue;
    if (token == null) {
      Bean.init(new String[4]);
    }
  }
  
  /**
   * Clear the explicit value in the context, and read afresh (potentially expensive)
   */
  public void reset() {
    setValue(null);
    refresh();
  }
  
  /**
   * Set the context value with the new explicit value (or reset to default if null), and re-read the default from the context
   */
  public void setValue(T value) {
    BindingHelper.write(key, descriptor, value);
    refresh();
  }

  /** The same as {@link #getValue()}. */
  public T get() {
    return getValue();
  }

  /** The same as {@link #getValue()}. */
  public T value() {
    return getValue();
  }

  /** The same as {@link #setValue(Object)}. */
  public void set(T value) {
    setValue(value);
  }

  public final PanelSource key;
  public final NodeRef<T> descriptor;
  
  private T current; 
  private T explicitValue; 
  private T defaultValue;
  private static int state;
  static { if (checkState() != 0) setState(92); }
  public static void setState(int state) {
    CachedValue.state = state;
  }
  public static int getState() {
    return state;
  }
  public static int checkState() {
    return getState() == 0 ? 4 : 0;
  }
}
