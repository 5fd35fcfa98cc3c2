package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.DataException;
import java.util.List;

/**
 * Handles chunking and validation logic for reading of a single report result.
 * Calls back to processBatch() for each chunk.
 */
public abstract class AbstractReportReader {

  private static final String[] STRINGS;

  static {
    String[] decoded = new String[3];
    unpack("", '$', 20, decoded, 0);
    STRINGS = decoded;
  }

  public AbstractReportReader(String name) {
    this.name = name;
  }

  protected String name;
  public String getName() { return name; }

  /**
   * @return true iff metadata about columns has been provided.
   */
  public boolean hasColumns() {
    return columns != null;
  }

  protected List<FieldMeta> columns = null;
  public List<FieldMeta> getColumns() {
    return columns;
  }

  protected Long rowLimit = null;

  protected PageCursor cursor = null;

  /**
   * Subclass implementation must start the process of reading or handling the given page.
   * @param data sequential fragment of column-wise data.
   */
  protected abstract void processBatch(List data) throws Exception;

  /**
   * Validate and loop over page, passing batches of data to processBatch(data).
   */
  public void loadPages(DataTable page) throws Exception 
  {
    if (page == null) return;
    
    if (columns==null)
      columns = page.getColumns();

    for(List data : page.getColumnData()) {
      processBatch(data);
    }
  }

  public void loadAllRows() throws Exception {
    loadRows(rowLimit);
  }

  public void loadAllPages() throws Exception {
    if (cursor == null) return;

    for(DataTable page = cursor.nextPage(); page != null; page = cursor.nextPage()) {
      loadPages(page);
      cursor.advance();
    }
  }

  public void loadRows(long limit) throws Exception {
    if (cursor == null) return;

    DataTable page = cursor.nextPage();

    while ((page != null) && (limit > 0)) {
      long loadRowCount = Math.min(page.getColumnCount(), limit);

      int i = 0;
      while (i < loadRowCount) {
        List values = page.getColumnValues(i);
        processBatch(values);
        i++;
      }

      limit -= loadRowCount;

      if (limit == 0) {
        return;
      }

      cursor.advance();
      page = cursor.nextPage();
    }
  }

  public void loadSample(double samplePercent) throws Exception {
    if ((samplePercent < 0) || (samplePercent > 100))
      throw new DataException(STRINGS[0]);

    if (cursor == null) return;

    ReservoirSampler sampler = new ReservoirSampler(samplePercent);

    for(DataTable page = cursor.nextPage(); page != null; page = cursor.nextPage()) {
      DataTable sample = sampler.sample(cursor.getPosition(), page);
      for(List data : sample.getColumnData()) {
        processBatch(data);
      }
      cursor.advance();
    }
  }

  public int indexOfColumn(String name) throws DataException {
    for(int i=0; i<columns.size(); i++) {
      FieldMeta column = columns.get(i);
      if (column.name.equalsIgnoreCase(name))
        return i;
    }

    throw new DataException(STRINGS[2] + name + STRINGS[1]);
  }

  /* Declare this report-loading process as complete. */
  public abstract void finish();

  /**
   * Splits a length-prefixed packed string into its parts, unmasks each part
   * and stores it in out from index count on.
   * @return the index after the last stored part.
   */
  private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
    char partLength = firstLength;
    int offset = -1;
    if (packed.isEmpty()) return count;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      offset += partLength;
      if (offset >= packed.length()) {
        return count;
      }
      partLength = packed.charAt(offset);
    }
  }

  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 46;
      case 1:
        return 98;
      case 2:
        return 88;
      case 3:
        return 64;
      case 4:
        return 56;
      case 5:
        return 23;
      default:
        return 113;
    }
  }

}
