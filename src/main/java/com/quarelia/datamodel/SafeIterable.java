/*
 * Wraps a Reader2 that reads a DataTable at a Position2, together with a root position. Iterating
 * reads the root table and walks its entries through TableEntryIterator and TableLinkIterator.
 * Inside iterators a checked E is carried in WrappedException, which countItems and sumItems
 * unwrap and rethrow. Each read first passes Errors.enforceNoStall.
 */
package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class SafeIterable<E extends Exception> implements Iterable<DataTable> {

  final Position2 root;
  private final Reader2<E> source;

  public SafeIterable(Position2 root, Reader2<E> source) {
    this.root = root;
    this.source = source;
  }

  public Position2 getRoot() {
    return root;
  }

  public DataTable first() throws E {
    return filter(getRoot());
  }

  /**
   * Reads at the default origin, not at root, so it can differ from first when root lies
   * elsewhere; isEmpty, getValues and getFlags all build on it.
   */
  public DataTable firstOrNull() throws E {
    return evaluate(Position2.defaultOrigin());
  }

  public boolean isEmpty() throws E {
    return firstOrNull() == null;
  }

  public List<com.quarelia.FieldMeta> getValues() throws E {
    DataTable table = firstOrNull();
    return table == null ? null : table.getColumns();
  }

  public List<FormattedColumn> getFlags() throws E {
    DataTable table = firstOrNull();
    return table == null ? null : table.getRows();
  }

  public void consume() throws E {
    // Exhausts the iterator, so every table is read once, and discards the count.
    countItems();
  }

  public long countItems() throws E {
    try {
      long result = 0;
      Iterator<DataTable> i = iterator();
      while (i.hasNext()) {
        i.next();
        result++;
      }
      return result;
    } catch (WrappedException e) {
      throw (E) (Exception) e.getCause();
    }
  }

  public long sumItems() throws E {
    try {
      long result = 0;
      Iterator<DataTable> i = iterator();
      while (i.hasNext()) {
        DataTable table = i.next();
        // Adds each table's column count; e.g. tables with 2 and 3 columns sum to 5.
        result += table.getColumnCount();
      }
      return result;
    } catch (WrappedException e) {
      throw (E) (Exception) e.getCause();
    }
  }

  public DataTable filter(Position2 p) throws E {
    // Checked only when assertions are enabled.
    assert p.sameGridAs(root);
    return evaluate(p);
  }

  private DataTable evaluate(Position2 p) throws E {
    com.quarelia.util.Errors.enforceNoStall();
    return source.read(p);
  }

  final DataTable evaluateChecked(Position2 p) {
    assert p.sameGridAs(root);
    // Runtime exceptions pass through as they are; checked ones are wrapped so that iterators can
    // throw them.
    try {
      return evaluate(p);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new WrappedException(e);
    }
  }

  public SafeIterable withKey(Grid key) {
    // A different grid gives a new iterable rooted at that grid's origin, which still reads
    // through this instance's evaluate.
    if (key.equals(root.grid)) {
      return this;
    } else {
      return new SafeIterable<>(Position2.atOrigin(key), this::evaluate);
    }
  }

  final Iterator<TableEntry> openIterator() {
    DataTable sequence = evaluateChecked(root);
    // A null root table means there is nothing to iterate.
    if (sequence == null) {
      return Collections.<TableEntry> emptyIterator();
    } else {
      return new TableEntryIterator(this, sequence);
    }
  }

  public Iterable<TableEntry> asKeyIterable() {
    return new EntryIterable(this);
  }

  public Iterable<Position2> asRootIterable() {
    return new ItemIterable(this);
  }

  @Override
  public Iterator<DataTable> iterator() {
    return new TableLinkIterator(openIterator());
  }

  public Stream<TableEntry> streamKeys() {
    return StreamSupport.stream(asKeyIterable().spliterator(), false);
  }

  public Stream<Position2> streamRoots() {
    return StreamSupport.stream(asRootIterable().spliterator(), false);
  }

  public Stream<DataTable> streamItems() {
    return StreamSupport.stream(spliterator(), false);
  }

}
