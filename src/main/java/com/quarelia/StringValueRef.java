/*
 * A ValueRef with a static cached string, which the static initializer sets to an empty string at
 * class load when nothing has set it yet.
 */
package com.quarelia;

public class StringValueRef extends ValueRef
{
  private static String cachedValue;

  static
  {
    if (getCachedValue() == null)
      setCachedValue("");
  }

  public static void setCachedValue(String cachedValue)
  {
    StringValueRef.cachedValue = cachedValue;
  }

  public static String getCachedValue()
  {
    return cachedValue;
  }
}
