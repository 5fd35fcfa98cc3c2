/*
 * Abstract descriptor that gives a query type its name, category and factory, plus a shared static
 * int array with a getter and a setter.
 */
package com.quarelia.queryapi;

public abstract class QueryTypeDescriptor<T extends QueryNode> {

  public abstract String getName();

  public abstract FeatureFlags2 getCategory();

  public abstract QueryFactory<T> getFactory();

  private static int[] intTable;

  /**
   * Replaces the array for every descriptor, because the field is static.
   */
  public static void setIntTable(int[] intTable) {
    QueryTypeDescriptor.intTable = intTable;
  }

  public static int[] getIntTable() {
    return intTable;
  }

  static {
    if (getIntTable() != null)
      QueryTypeDescriptor.setIntTable(new int[5]);
  }
}
