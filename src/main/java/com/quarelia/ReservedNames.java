/*
 * Sorts names and resources into classes by matching them against the pattern sets in
 * FileExtensions, plus one fixed sentinel string that is decoded once when the class loads. The
 * String overloads do the matching. Each Resource overload passes resource.getName() to a String
 * check, which is not always the check of the same name. isReserved combines the builtin, keyword,
 * sentinel and special checks.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

public class ReservedNames {

  private static final String REGEXP_PADLOCK;

  static {
    // XOR-encoded literal
    char[] chars = "".toCharArray();
    int i = 0;
    // The guard stops the do-while from indexing into an empty array.
    if (chars.length != 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 118;
          break;
        case 1:
          mask = 23;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 38;
          break;
        case 4:
          mask = 93;
          break;
        case 5:
          mask = 90;
          break;
        default:
          mask = 2;
          break;
      }
      // Each char is XORed with 46 and with a mask picked by its position modulo 7, so the seven
      // masks above repeat along the string.
      chars[i] ^= 46 ^ mask;
      i++;
    } while (i < chars.length);
    REGEXP_PADLOCK = new String(chars).intern();
  }

  public static boolean isReserved(String name) {
    // Stops at the first check that matches, so isSentinel runs only when neither the core nor the
    // extended set matched.
    return (isBuiltinName(name) || isKeywordName(name) || isSentinel(name) || isSpecialName(name));
  }

  private static boolean isSentinel(String name) {
    // A null name never matches, and the comparison ignores case.
    return (name != null) && name.equalsIgnoreCase(REGEXP_PADLOCK);
  }

  public static boolean isTypeName(String name) {
    return FileExtensions.basic.matches(name);
  }

  public static boolean isSpecialName(String name) {
    return FileExtensions.advanced.matches(name) || FileExtensions.legacy.matches(name);
  }

  public static boolean isKeywordName(String name) {
    return FileExtensions.extended.matches(name);
  }

  public static boolean isBuiltinName(String name) {
    return FileExtensions.core.matches(name);
  }

  public static boolean isTypeName(Resource resource) {
    return isTypeName(resource.getName());
  }

  public static boolean isCoreName(Resource resource) {
    return isSpecialName(resource.getName());
  }

  public static boolean isLegacyName(Resource resource) {
    return (FileExtensions.legacy.matches(resource.getName()));
  }

  /** Whether the file name is of the legacy type (a link to a model elsewhere). */
  public static boolean isLegacyName(String name) {
    return FileExtensions.legacy.matches(name);
  }

  /** Whether the resource is a model file (current or legacy type) that may be opened and read. */
  public static boolean isAllowed(Resource resource) {
    // Accepts names that match the core, basic or advanced set through isCoreName(String), or the
    // legacy set.
    return isCoreName(resource.getName()) || isLegacyName(resource);
  }

  public static boolean isBuiltinName(Resource resource) {
    return isKeywordName(resource.getName());
  }

  public static boolean isSpecialName(Resource resource) {
    return isBuiltinName(resource.getName());
  }

  public static boolean isKeywordName(Resource resource) {
    // Applies all four isReserved checks to the resource's name.
    return isReserved(resource.getName());
  }

  public static boolean isCoreName(String name) {
    // Tests the core, basic and advanced sets, while isCoreName(Resource) tests the advanced and
    // legacy sets.
    return isBuiltinName(name) || isTypeName(name) || FileExtensions.advanced.matches(name);
  }
}
