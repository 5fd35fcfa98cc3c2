package com.quarelia.dm._legacy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the records of an exported sheet into a buffer and keeps the offsets at which the marked
 * records (start of file, columns, column and row blocks, sheet range, default cells) were written,
 * so that the records which end a section can point back at them.
 */
public class ArchiveWriter extends ObjectWriter {

  private ByteArrayOutputStream buffer;

  private int bofOffset = -1;
  private int columnOffset = -1;
  private int columnBlockOffset = -1;
  private int rowBlockOffset = -1;
  private int sheetRangeOffset = -1;
  private int defaultCellOffset = -1;
  private int recordEnd = -1;

  public ArchiveWriter() {
    begin();
  }

  /** Starts a new archive: empties the buffer and forgets all marked offsets. */
  public void begin() {
    buffer = new ByteArrayOutputStream();
    out = new DataOutputStream(buffer);
    bofOffset = -1;
    columnOffset = -1;
    columnBlockOffset = -1;
    rowBlockOffset = -1;
    sheetRangeOffset = -1;
    defaultCellOffset = -1;
    recordEnd = -1;
  }

  /** @return the number of bytes written so far. */
  public int currentOffset() {
    return out.size();
  }

  public void writeBof() {
    bofOffset = currentOffset();
  }

  public void writeColumn() {
    columnOffset = currentOffset();
  }

  public void writeColumnBlock() {
    columnBlockOffset = currentOffset();
  }

  public void writeRowBlock() {
    rowBlockOffset = currentOffset();
  }

  public void writeSheetRange() {
    sheetRangeOffset = currentOffset();
  }

  public void writeDefaultCell() {
    defaultCellOffset = currentOffset();
  }

  /** Marks the current offset as the end of the records. */
  public void endRecord() {
    recordEnd = currentOffset();
  }

  /** @return the offset of the last column record, or -1 if none was written. */
  public int getColumnEnd() {
    return columnOffset;
  }

  /** @return the offset of the last column block record, or -1 if none was written. */
  public int getColumnBlockEnd() {
    return columnBlockOffset;
  }

  /** @return the offset of the last row block record, or -1 if none was written. */
  public int getRowBlockEnd() {
    return rowBlockOffset;
  }

  /** @return the offset of the previous default cell record, or -1 if none was written. */
  public int getPendingEnd() {
    return defaultCellOffset;
  }

  public int getCurrentEnd() {
    return currentOffset();
  }

  /** @return the offset marked by {@link #endRecord()}, or the current one if none was marked. */
  public int getRecordEnd() {
    return recordEnd == -1 ? currentOffset() : recordEnd;
  }

  @Override
  public void finish() {
    try {
      out.flush();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void writeTo(OutputStream target) throws IOException {
    finish();
    buffer.writeTo(target);
  }

  @Override
  public boolean isDiscarding() {
    return false;
  }
}
