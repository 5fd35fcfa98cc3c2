/*
 * Holds a cell position; the constructor takes sheet, column, row, which differs from the field
 * declaration order.
 */
package com.quarelia.dm._legacy;

public class CellReference extends FieldSerializer {

  public short column;
  public short sheet;
  public int row;

  public CellReference() {}

  public CellReference(short sheet, short column, int row) {
    this.sheet = sheet;
    this.column = column;
    this.row = row;
  }
}
