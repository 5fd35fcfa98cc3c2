/*
 * Serves the rows of one page of a session: open wraps the reader that getItem creates lazily in a
 * row iterator, and readNext asks the session for successive positions from that page's origin.
 * reset clears the reader and the position so both start over.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ThrowingIterator;
import com.quarelia.util.UserException;

import java.util.ArrayDeque;
import java.util.List;

/**
 * The input that opens all the rows of a stored transaction file at once, page after page, from its first page on
 * ({@link TransactionBuilder#createTransactionInput}); {@link CursorWrapper} reads the same file one page at a time.
 */
class PrimaryTransactionInput implements SessionSource {
  protected final LazyDelegateHolder session;
  private final Runnable onCommit;
  private final Runnable onRollback;
  private final boolean enabled;
  private final int pageIndex;

  private RecordReader2 currentPage = null;
  private Position2 position = null;

  PrimaryTransactionInput(LazyDelegateHolder session, Runnable onCommit, Runnable onRollback, boolean enabled, int index) {
    this.session = session;
    this.onCommit = onCommit;
    this.onRollback = onRollback;
    this.enabled = enabled;
    this.pageIndex = index;
  }

  @Override
  public RowSourceHolder open() throws Exception {
    final RecordReader2 reader = getItem(pageIndex);
    final ArrayDeque<List<Object>> rows = new ArrayDeque<>();
    return new RowSourceHolder(reader.getResults(), new ThrowingIterator<List<Object>, Exception>() {
      @Override
      public boolean hasNext() throws Exception {
        // Loops because one forEachRow call may add no rows while the reader is still available;
        // false once the buffer and reader are both empty.
        while (rows.isEmpty() && reader.isAvailable()) {
          reader.forEachRow(rows::add);
        }
        return !rows.isEmpty();
      }

      @Override
      public List<Object> next() throws Exception {
        // Fills the buffer first; past the last row poll returns null rather than throwing.
        hasNext();
        return rows.poll();
      }
    });
  }

  @Override
  public RecordReader2 getItem(int n) throws Exception {
    if (!enabled) {
      // Thrown before any reader is made, with the page counted from 1: pageIndex 0 gives the
      // message "1".
      throw new UserException(String.valueOf(this.pageIndex + 1));
    }
    // Made once; later calls return the same reader whatever n is, until reset.
    if (this.currentPage == null) {
      this.currentPage = new RecordReader2(n, session);
    }
    return currentPage;
  }

  @Override
  public Boolean hasNext() throws Exception {
    return currentPage == null ? null : currentPage.isAvailable();
  }

  @Override
  public void reset() {
    session.reset();
    this.currentPage = null;
    this.position = null;
  }

  @Override
  public StockDataFetcher readNext() throws Exception {
    // The first call starts at the origin of this page's grid; each later one steps on from the
    // last.
    position = position == null ? Position2.atOrigin(Grid.ofVerified(this.pageIndex)) : position.next();
    final DataTable rowSet = session.compute(position);
    return rowSet == null ? EmptyValue.INSTANCE : new Axis(rowSet);
  }

  @Override
  public void close() {
    session.release();
    onCommit.run();
  }

  @Override
  public void commit() {
    session.release();
    onRollback.run();
  }
}
