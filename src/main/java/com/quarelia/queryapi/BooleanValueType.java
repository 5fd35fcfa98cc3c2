/*
 * Describes the Boolean value type: getType reports Boolean.class, and toString joins the simple
 * name of DataTypes with a suffix that the static initializer builds once and interns.
 */
package com.quarelia.queryapi;

class BooleanValueType implements TypedValue2 {
  private static final String NAME_SUFFIX;

  static {
    // Decode the obfuscated literal
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 15;
          break;
        case 4:
          key = 28;
          break;
        case 5:
          key = 2;
          break;
        default:
          key = 75;
          break;
      }
      // Each character is XORed with 44 combined with a key chosen by index modulo 7.
      chars[i] = (char) (chars[i] ^ (44 ^ key));
    }
    NAME_SUFFIX = new String(chars).intern();
  }

  @Override
  public Class getType() {
    return Boolean.class;
  }

  @Override
  public String toString() {
    return DataTypes.class.getSimpleName() + NAME_SUFFIX;
  }
}
