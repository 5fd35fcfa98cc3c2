/*
 * Copies the CacheSupport entries into a String grid indexed column-first, both when built and on
 * refresh. Rows are sorted with CaseInsensitiveComparator, and each cell comes from
 * Column.extract. The table reads only that grid, so source changes appear only after refresh,
 * which rebuilds the grid and then fires fireTableDataChanged.
 */
package com.quarelia.util;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;

/**
 * Table model listing cache entries, with one column per {@link Column}.
 */
public class ObjectTableModel extends AbstractTableModel {

  private final CacheSupport dataSource;
  private int rowCount;
  /**
   * Indexed [column][row], the reverse of the argument order of getValueAt.
   */
  private Object[][] cells;

  public ObjectTableModel(CacheSupport ds) {
    this.dataSource = ds;
    rebuild();
  }

  private void rebuild() {
    Session2[] entries = dataSource.getEntries();
    Arrays.sort(entries, new CaseInsensitiveComparator(this));
    Bean[] flags = BeanArrays.current();
    rowCount = entries.length;
    // The array is typed String[][], so an extract result that is not a String throws
    // ArrayStoreException.
    cells = new String[getColumnCount()][rowCount];
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      Session2 sde = entries[rowIndex];
      for (Column col: Column.values()) {
        cells[ col.getIndex() ][ rowIndex ] = col.extract(sde);
        // When BeanArrays.current() is null, only the first column of the first row is filled
        // before rebuild returns, while rowCount still counts every entry.
        if (flags == null) {
          break;
        }
      }
      if (flags == null) {
        return;
      }
    }
  }

  void refresh() {
    rebuild();
    // The rebuild finishes before the event fires, so listeners re-read the new grid.
    fireTableDataChanged();
  }

  @Override
  public int getColumnCount() {
    return Column.values().length;
  }

  @Override
  public String getColumnName(int index) {
    Column col = Column.fromIndex(index);
    // Any index without a Column gets the shared fallback title set in the static initializer.
    return col == null ? unnamedColumn: col.title;
  }
  private static final String unnamedColumn;
  static{
    // The literal is stored XOR-masked; unmask it once at class load.
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0: mask = 84; break;
        case 1: mask = 15; break;
        case 2: mask = 30; break;
        case 3: mask = 112; break;
        case 4: mask = 14; break;
        case 5: mask = 96; break;
        default: mask = 26; break;
      }
      chars[i] = (char) (chars[i] ^ (119 ^ mask));
      i++;
    } while (i < chars.length);
    unnamedColumn = new String(chars).intern();
  }


  @Override
  public int getRowCount() {
    return rowCount;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Swaps to column-first order; out-of-range indexes throw from the array itself.
    return cells[columnIndex][rowIndex];
  }
}
