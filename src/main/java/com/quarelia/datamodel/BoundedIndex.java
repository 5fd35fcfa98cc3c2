package com.quarelia.datamodel;

import com.quarelia.util.ReportValidationError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @param <E> the type of the stored items
 */
public class BoundedIndex<E> {

  public static final int DEFAULT_CAPACITY = 10;

  private final int bucketCount;

  private final int maxSize;

  private final EntryTable<IndexEntry> table;

  /**
   * The container for the items viewed through this index.
   */
  private final ItemStore<E> store;

  public final AtomicInteger nextSequence = new AtomicInteger(0);

  private final IndexEntry headEntry;

  private IndexEntry lastEntry = null;

  private static final String LIMIT_MESSAGE;

  static {
    LIMIT_MESSAGE = decode("");
  }

  public BoundedIndex(final int n) {
    this(n, DEFAULT_CAPACITY);
  }

  public BoundedIndex(final int n, final int maxSize) {
    this.store = new ItemStore<E>();
    this.bucketCount = n;
    this.maxSize = maxSize;

    this.table = new EntryTable<IndexEntry>(maxSize);
    this.headEntry = this.newEntry();
  }

  public IndexEntry getLastEntry() {
    return this.lastEntry;
  }

  public List<E> getAll() {
    return store.getAll();
  }

  /**
   * Creates an entry sized to the current store, filled with 0.0, and
   * registers it.
   */
  public synchronized IndexEntry newEntry() {
    final IndexEntry ie = new IndexEntry(store.size(), 0.0);
    this.register(ie);
    return ie;
  }

  /**
   * Creates an entry sized to the current store, filled with 1.0, and
   * registers it.
   */
  public synchronized IndexEntry newFlaggedEntry() {
    final IndexEntry ie = new IndexEntry(store.size(),
            1.0);
    this.register(ie);
    return ie;
  }

  /**
   * Creates an entry sized to the current store, filled with 0.0, that is not
   * registered (a working vector of a split search).
   */
  public synchronized IndexEntry newVector() {
    return new IndexEntry(store.size(), 0.0);
  }

  public void register(final IndexEntry ie) {
    if (ie.isNoIndex()) {
      ie.setIndex(nextSequence.getAndIncrement());
    }

    this.table.put(ie.getIndex(), ie);
  }

  public void unregister(final DoubleVector ie) {
    this.table.remove(ie.getIndex());
  }

  public void updateCounts() {
    final int count = store.size();
    this.table.values().forEach(ie -> ie.ensureCapacity(count));
  }

  public E get(final int index) {
    return store.get(index);
  }

  /**
   * Adds an item to the store and fails when the store grows beyond the
   * maximum size.
   */
  public int addItem(final E row) throws ReportValidationError {
    int rowIndex;

    rowIndex = this.store.add(row);

    if (this.size() > this.maxSize) {
      throw new ReportValidationError(LIMIT_MESSAGE + this.maxSize);
    }

    return rowIndex;
  }

  public int addRow(final List row) throws ReportValidationError {
    return this.addItem((E) row.get(BoundedIndex.this.bucketCount));
  }

  /**
   * Adds the bucket item of each row and returns the corresponding indices.
   */
  public List<Integer> addAll(final List<? extends List> rows) throws ReportValidationError {
    int oldSize;
    List<Integer> rowIndices;

    oldSize = this.store.size();

    rowIndices = new ArrayList<Integer>(rows.size());

    for (int i = 0; i < rows.size(); i++) {
      final List<?> thisRow = rows.get(i);
      final int indexHere = this.addRow(thisRow);
      rowIndices.add(indexHere);
    }

    if (this.store.size() > oldSize) {
      this.updateCounts();
    }

    rowIndices.stream().forEach(rowIndex ->
            this.headEntry.addAt(rowIndex, 1.0));
    this.lastEntry = this.headEntry.reciprocalOfMax();

    return rowIndices;
  }

  public int size() {
    return this.store.size();
  }

  @Override
  public String toString() {
    return "" + this.store.getAll();
  }

  // Each char is XORed with a position-dependent key.
  private static String decode(final String text) {
    final char[] chars = text.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 20;
          break;
        case 3:
          key = 85;
          break;
        case 4:
          key = 89;
          break;
        case 5:
          key = 42;
          break;
        default:
          key = 104;
          break;
      }
      chars[i] = (char) (chars[i] ^ (69 ^ key));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
