/*
 * Iterates a RowSet's rows and opens its source when constructed. hasNext fetches one row ahead
 * into nextRow; next hands that row out and clears the buffer. When no row remains, the backing
 * source is told that reading has ended. IOExceptions are rethrown wrapped by ErrorLogger.
 */
package com.quarelia;

import com.quarelia.util.ErrorLogger;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

class RowIterator implements Iterator<List<Object>> {

  private List<Object> nextRow;
  final RowSet owner;

  public RowIterator(RowSet owner) {
    this.owner = owner;
    try {
      RowSet.getSource(owner).open();
    } catch (IOException ex) {
      throw ErrorLogger.wrap(ex);
    }
  }
  
  public List<Object> fetchRow() {
    try {
      this.nextRow = RowSet.getCachedSource(owner).loadItems();
    } catch (IOException ex) {
      throw ErrorLogger.wrap(ex);
    }
    return nextRow;
  }

  @Override
  public boolean hasNext() {
    try {
      // Short-circuits so a row is fetched only when the buffer is empty; repeated hasNext calls
      // therefore never skip a row.
      boolean hasRow = nextRow != null || fetchRow() != null;
      if (!hasRow) {
        //signal that the end of the rows has been reached
        RowSet.getBackingSource(owner).endRead();
      }
      return hasRow;
    } catch (IOException ex) {
      throw ErrorLogger.wrap(ex);
    }
  }

  @Override
  public List<Object> next() {
    if (!hasNext()) { throw new NoSuchElementException(); }
    List<Object> row = nextRow;
    // Clearing the buffer makes the next hasNext fetch a fresh row instead of returning this one
    // again.
    nextRow = null;
    return row;
  }

  @Override
  public void remove() { throw new UnsupportedOperationException(); }
}
