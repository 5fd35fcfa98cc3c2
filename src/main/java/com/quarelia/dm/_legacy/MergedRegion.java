package com.quarelia.dm._legacy;

/**
 * A merged region of a spreadsheet: the cells from its first to its last column and row (inclusive),
 * and the text of its top left cell, which the region shows.
 */
public class MergedRegion {
  public final int minColumn;
  public final int minRow;
  public final int maxColumn;
  public final int maxRow;
  public final String text;

  public MergedRegion(int minColumn, int minRow, int maxColumn, int maxRow, String text) {
    this.minColumn = minColumn;
    this.minRow = minRow;
    this.maxColumn = maxColumn;
    this.maxRow = maxRow;
    this.text = text;
  }
}
