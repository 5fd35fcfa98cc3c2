/*
 * Presents a LazyDelegateHolder session as a SessionSource that serves one page of records. The
 * first getItem call creates a RecordReader2 for the requested index. Repeated calls with that
 * same index return the same reader, and any other index fails with BAD_PARAM until reset clears
 * the page. readNext and open always throw. close and commit each release the session before
 * running one of the two callbacks.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.ErrorCode;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.UserException;

public class CursorWrapper implements SessionSource {
  protected final LazyDelegateHolder session;
  private final Runnable onCommit;
  private final Runnable onRollback;
  private final boolean enabled;
  private final int pageIndex;

  private Integer currentIndex = null;
  private RecordReader2 currentPage = null;

  private static final String[] TEXT = new String[6];

  static {
    // The second call appends its entries after the first call's, starting at the count that the
    // first call returned.
    int count = unpack(TEXT, 0, "", '\u001a', 3);
    unpack(TEXT, count, "", '\u0015', 20);
  }

  // Decodes the length-prefixed segments of data into out, starting at count
  private static int unpack(String[] out, int count, String data, int firstLength, int key) {
    int pos = 0;
    int length = firstLength;
    if (data.isEmpty()) return count;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int mask(int j) {
    switch (j % 7) {
      case 0:
        return 113;
      case 1:
        return 93;
      case 2:
        return 71;
      case 3:
        return 9;
      case 4:
        return 50;
      case 5:
        return 38;
      default:
        return 35;
    }
  }

  CursorWrapper(LazyDelegateHolder session, Runnable onCommit, Runnable onRollback, boolean enabled, int index) {
    LazyDelegateHolder.getSharedBeans();
    this.session = session;
    this.onCommit = onCommit;
    this.onRollback = onRollback;
    this.enabled = enabled;
    this.pageIndex = index;
    if (Bean.current() == null) {
      LazyDelegateHolder.setSharedBeans(new Bean[2]);
    }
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

  @Override
  public StockDataFetcher readNext() throws Exception {
    throw Failures.withMessage(TEXT[5])
      .raise();
  }

  @Override
  public RecordReader2 getItem(int n) throws Exception {
    // The message reports a one-based page number, so pageIndex 0 is shown as 1.
    if (!enabled) {
      throw new UserException(Messages.format(
        TEXT[4],
        new Object[]{this.pageIndex + 1}));
    }
    // The first request fixes the index for this wrapper until reset.
    if (this.currentPage == null) {
      this.currentPage = new RecordReader2(n, session);
      this.currentIndex = n;
      return currentPage;
    }
    // Here currentIndex is non-null, because it is always set together with currentPage. n is
    // compared with its unboxed value.
    if (n != currentIndex) {
      throw Failures.withCode(ErrorCode.BAD_PARAM, TEXT[2] + currentIndex + TEXT[3] + n + TEXT[1])
        .raise();
    }
    return currentPage;
  }

  @Override
  public Boolean hasNext() throws Exception {
    // A null result means no page has been requested yet, which is distinct from false.
    if (currentPage == null) {
      return null;
    } else {
      return currentPage.isAvailable();
    }
  }

  @Override
  public void reset() {
    // Clearing both fields lets the next getItem open any index.
    this.currentPage = null;
    this.currentIndex = null;
  }

  @Override
  public RowSourceHolder open() throws Exception {
    throw Failures.withMessage(TEXT[0])
      .raise();
  }
}
