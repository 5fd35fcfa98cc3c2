/*
 * Reads bean field values through one shared instance per concrete bean class. The instance is
 * created on first use by BeanUtils3.newInstance and kept in a static concurrent map. getValueCopy
 * hands back a BeanUtils3.deepCopy of the value rather than the shared instance's own object.
 */
package com.quarelia.bean;

import com.quarelia.util.StrictConcurrentHashMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

// Reads field values from a cached instance of each bean class
class BeanFieldAccess {
  static Object getValue(Class<? extends Bean> beanType, Field f) {
    return getInstance(beanType).getFieldValue(f);
  }

  static Object getValueCopy(Class<? extends Bean> beanType, Field f) {
    return BeanUtils3.deepCopy(getValue(beanType, f));
  }

  static boolean setValue(Class<? extends Bean> beanType, Field f, Object val) {
    return BeanUtils3.valueEquals(getValue(beanType, f), val);
  }

  private static <B extends Bean> B getInstance(Class<B> beanType) {
    // Abstract classes cannot be instantiated, so they are rejected before the cache is consulted.
    if (Modifier.isAbstract(beanType.getModifiers()))
      throw rethrow(new IllegalArgumentException(errorPrefix+beanType));
    Bean b = cache.get(beanType);
    if (b == null) {
      b = BeanUtils3.newInstance(beanType);
      cache.put(beanType, b);
    }
    return (B) b;
  }

  private static final ConcurrentHashMap<Class<? extends Bean>,Bean> cache = new StrictConcurrentHashMap();
  private static IllegalArgumentException rethrow(IllegalArgumentException t) {
    return t;
  }
  private static final String errorPrefix = "".intern();
}
