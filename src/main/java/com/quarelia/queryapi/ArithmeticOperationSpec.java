/*
 * Describes the arithmetic operation as a singleton query type: its category is OPERATION, each
 * getFactory call returns a new ArithmeticOperation, and its name is computed once when the class
 * loads.
 */
package com.quarelia.queryapi;

public final class ArithmeticOperationSpec extends QueryTypeDescriptor<SortQuery> {

  private ArithmeticOperationSpec() {
  }

  /**
   * Shared instance; the private constructor prevents any other instance from being created.
   */
  public static final ArithmeticOperationSpec INSTANCE = new ArithmeticOperationSpec();

  private static final String operationName;

  static {
    // Each character is XOR-ed with 98 combined with one of seven masks, picked by its position
    // modulo 7, so position 8 uses the mask for case 1.
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
        case 0:
          mask = 33;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 27;
          break;
        case 3:
          mask = 112;
          break;
        case 4:
          mask = 125;
          break;
        case 5:
          mask = 34;
          break;
        default:
          mask = 47;
          break;
      }
      chars[j] = (char) (chars[j] ^ (98 ^ mask));
      j++;
    } while (j < chars.length);
    // Interning lets other code compare the name by reference with other interned strings.
    operationName = new String(chars).intern();
  }

  @Override
  public String getName() {
    return operationName;
  }

  @Override
  public FeatureFlags2 getCategory() {
    return FeatureFlags2.OPERATION;
  }

  @Override
  public QueryFactory<SortQuery> getFactory() {
    return new ArithmeticOperation();
  }
}
