/*
 * Describes the comparison operation as a singleton query type over RangeOperation nodes, in the
 * OPERATION category. Its name is built once during class loading, and each getFactory call
 * returns a new FilterExpressionEvaluator.
 */
package com.quarelia.queryapi;

public final class ComparisonOperationSpec extends QueryTypeDescriptor<RangeOperation> {

  private ComparisonOperationSpec() {
  }

  /**
   * Only instance; the constructor is private.
   */
  public static final ComparisonOperationSpec INSTANCE = new ComparisonOperationSpec();

  private static final String operationName;

  static {
    // Each character is XOR-ed with 53 combined with a mask chosen by position modulo 7, so
    // indices 0, 7, 14 share mask 36.
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 37;
          break;
        case 3:
          mask = 14;
          break;
        case 4:
          mask = 29;
          break;
        case 5:
          mask = 17;
          break;
        default:
          mask = 40;
          break;
      }
      chars[j] = (char) (chars[j] ^ (53 ^ mask));
      j++;
    } while (j < chars.length);
    // Interned once here; getName then returns the same reference on every call.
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
  public QueryFactory<RangeOperation> getFactory() {
    return new FilterExpressionEvaluator();
  }
}
