/*
 * Provides a singleton view spec that registers PersistentTagSelection, named by a string built
 * once in the static initializer.
 */
package com.quarelia;

public class CustomTagViewSpec extends ViewSpec {

  public static final String typeName = "CustomTagView";

  public static final CustomTagViewSpec INSTANCE;

  private static final String viewName;

  static {
    // viewName must be assigned before INSTANCE is built, because the private constructor passes
    // it to the superclass. With the order reversed, the constructor would pass null.
    viewName = decode("".toCharArray());
    INSTANCE = new CustomTagViewSpec();
  }

  /** Decodes an XOR-masked string literal. */
  private static String decode(final char[] chars) {
    int i = 0;
    // The guard keeps the do-while loop from indexing an empty array.
    if (chars.length > 0) do {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 52;
          break;
        case 1:
          mask = 6;
          break;
        case 2:
          mask = 80;
          break;
        case 3:
          mask = 104;
          break;
        case 4:
          mask = 84;
          break;
        case 5:
          mask = 2;
          break;
        default:
          mask = 67;
          break;
      }
      // XORs each char with 56 ^ mask, where the mask cycles through seven values by index. The
      // array passed in is overwritten in place.
      chars[i] = (char) (chars[i] ^ (56 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private CustomTagViewSpec() {
    super(viewName);
  }

  @Override
  protected void registerView() {
    register(PersistentTagSelection.class);    
  }

}
