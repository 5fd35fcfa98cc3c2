/*
 * Holds a column's fixed name, with an alias and an expression that both start as null.
 */
package com.quarelia.datamodel;

public class ColumnSpec2 {
  public final String name;

  public String alias = null;

  public String expression = null;

  public ColumnSpec2(String name) {
    this.name = name;
  }
}
