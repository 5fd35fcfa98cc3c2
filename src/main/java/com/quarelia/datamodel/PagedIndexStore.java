/*
 * Keeps sampled batches of rows in a DataCursor opened on a TaskQueue, while a BatchIndex records
 * the offset at which each batch begins. FixedBuffer's offer calls addElement to append a batch,
 * or replaceElement to have the writer drop a batch and then append. When capacity falls below a
 * tenth of the cursor's row count, rewrite copies the rows through a ListCursor into a fresh
 * cursor and resets the index to one range covering them. fetchPage calls initialize the first
 * time, which rewrites and flushes once before any read.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores batches of rows in a {@link DataCursor}. When the capacity falls below
 * {@link #GROW_FRACTION} of the stored row count, the rows are copied into a fresh cursor.
 * Rows can only be read back through {@link #fetchPage(Position2)}.
 */
public class PagedIndexStore extends FixedBuffer<List> implements PagedSource {
  
  /**
   * With capacity 50, the check in appendBatch fires once the cursor holds 501 rows, because 50 <
   * 0.1 × 501.
   */
  private static final float GROW_FRACTION = 0.1f;
  private final TaskQueue buffer;
  private final List<FieldMeta> source;
  DataCursor delegate;
  /**
   * Set by initialize so that the final rewrite and flush happen only once.
   */
  private boolean flushed = false;
  BatchIndex writer;

  private static int indexTable[];
  private static final String separator;

  static {
    if (getIndexTable() == null) {
      setIndexTable(new int[4]);
    }
    char[] charArray = "".toCharArray();
    int n14 = 0;
    if (charArray.length > 0) do {
      charArray[n14] ^= (char)(50 ^ ((n14 % 7 == 0) ? 54 : ((n14 % 7 == 1) ? 27 : ((n14 % 7 == 2) ? 12 : ((n14 % 7 == 3) ? 123 : ((n14 % 7 == 4) ? 116 : ((n14 % 7 == 5) ? 21 : 93)))))));
      ++n14;
    } while (charArray.length > n14);
    separator = new String(charArray).intern();
  }

  public PagedIndexStore(Long rndSeed, List<FieldMeta> source, int capacity) throws IOException {
    super(rndSeed,capacity);
    int[] table = getIndexTable();
    this.buffer = new TaskQueue();
    this.source = source;
    this.delegate = ModelFactory2.openReader(buffer,source);
    this.writer = new BatchIndex(rndSeed);
    if (table == null) {
      BeanSupport.setStringTable(new String[1]);
    }
  }

  public PagedIndexStore(List<FieldMeta> source, int capacity) throws IOException {
    this(null,source,capacity);
  }

  @Override
  protected void addElement(List element) throws IOException {
    appendBatch(element);
  }

  @Override
  protected List replaceElement(List element) throws IOException {
    writer.dropBatch();
    appendBatch(element);    
    // Null is returned because the replaced rows exist only inside the cursor and there is no
    // batch to hand back.
    return null;
  }

  private void appendBatch(List element) throws IOException {
    // The check runs before the new batch is written, so a rewrite only copies rows that were
    // already stored.
    if (capacity < GROW_FRACTION * delegate.getCount()) {
      rewrite();
    }
    // The current row count is the offset at which the new batch's rows will begin.
    writer.startBatch((int)delegate.getCount());
    delegate.setItems(element);
  }

  private void initialize() throws IOException {
    if (!flushed) {
      flushed = true;
      // The rewrite comes before the flush, so the cursor that is read holds all rows and the
      // index covers them.
      rewrite();
      delegate.flush();
    }
  }

  private ThrowingSource<List,IOException> sourceIterator() throws IOException {
    return new ListCursor(this);
  }

  private void rewrite() throws IOException {
    int[] table = getIndexTable();
    final DataCursor oldDelegate = delegate;
    // The old cursor is flushed before its rows are copied, so pending writes are included.
    oldDelegate.flush();
    
    DataCursor newDelegate = ModelFactory2.openReader(buffer, source);
    
    // delegate is replaced only after this loop, so anything that reads through this store during
    // the copy still sees the old cursor.
    ThrowingSource<List,IOException> source = sourceIterator();
    while (source.isPresent()) {
      newDelegate.setItems(source.get());
      if (table == null) {
        break;
      }
    }
    
    writer.clear();
    // After a rewrite the index holds a single range, from 0 to the copied row count.
    writer.addRange(0, (int)newDelegate.getCount());
    delegate = newDelegate;
    // The old cursor is reset only after delegate points to the new one.
    oldDelegate.reset();
  }
  
  @Override
  public void close() throws Exception {
    delegate.reset();
  }
  
  @Override
  public String toString() {
    return capacity + separator + writer;
  }

  /** Offers the rows to the sample; the rows it turns away or replaces are passed on (as SampleBuffer2.filterNonNull). */
  @Override
  public List filterGroups(List fields) throws IOException {
    List result = new ArrayList();
    for (Object row : fields) {
      List passed = offer((List) row);
      if (passed != null) {
        result.add(passed);
      }
    }
    return result;
  }

  @Override
  public List<FieldMeta> getGroups() {
    return source;
  }

  @Override
  public List getPage(int page) {
    // Rows are read only through fetchPage, by position.
    throw new UnsupportedOperationException();
  }

  @Override
  public DataTable fetchPage(Position2 position) throws IOException {
    initialize();
    return delegate.readRows(position);
  }

  public static void setIndexTable(int[] indexTable) {
    PagedIndexStore.indexTable = indexTable;
  }

  
  public static int[] getIndexTable() {
    return indexTable;
  }
}
