/*
 * Singleton Visitor whose visit does nothing; it also holds a static string array that starts as
 * three null slots, and setStrings replaces that array by reference.
 */
package com.quarelia.queryapi;

public class StringTable implements Visitor {
  public static final StringTable INSTANCE;
  private static String[] strings;

  static {
    String[] elements = new String[3];
    INSTANCE = new StringTable();
    StringTable.setStrings(elements);
  }

  private StringTable() {
  }


  @Override
  public void visit(QueryRequest3 queryRequest) {
  }


  public static void setStrings(String[] strings) {
    StringTable.strings = strings;
  }

  public static String[] getStrings() {
    return strings;
  }
}
