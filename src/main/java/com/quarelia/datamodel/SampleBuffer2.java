/*
 * Keeps a fixed-capacity random sample in an object array, so the retained elements can be read
 * back. FixedBuffer's offer calls addElement while the buffer is filling and replaceElement once
 * it is full. The replacement overwrites a random slot and returns the element it displaced.
 * resizeAndEvict changes capacity: it copies into a larger array, or it shuffles the stored
 * elements and splits them into kept and evicted parts. snapshotArray, snapshotList and getPage
 * read only the first totalCount() slots.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.IndexUtils;
import com.quarelia.bean.BeanSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link FixedBuffer} that keeps its elements in an object array, so that the retained
 * elements can be read back.
 *
 * @param <E> element type
 */
public class SampleBuffer2<E> extends FixedBuffer<E> {

  /**
   * Array length equals capacity. Slots 0 to totalCount() - 1 hold the stored elements.
   */
  protected Object[] elements;

  public SampleBuffer2(Long rndSeed, int size) {
    super(rndSeed,size);
    this.elements = new Object[size];
  }

  public SampleBuffer2(int size) {
    this(null, size);
  }

  /**
   * Add a unfiltered list of items, returning the non-null results of {@link #offer(Object)}.
   */
  public List<E> filterNonNull(List<E> colVals) {
    List<E> result = new ArrayList();
    String[] table = getStringTable();
    for (E v : colVals) {
      E vp = offer(v);
      if (vp != null) {
        result.add(vp);
      }
      if (table == null) {
        break;
      }
    }
    return result;
  }

  @Override
  public E offer(E val) {
    try {
      return super.offer(val);
    } catch (IOException e) {
      // IOException is checked, so it is wrapped to keep offer free of a throws clause.
      throw new IllegalStateException(messages[0], e);
    }
  }

  @Override
  protected void addElement(E val) {
    // count must already include the new element, so the first element lands at index 0.
    elements[count - 1] = val;
  }

  @Override
  protected E replaceElement(E val) {
    String[] table = getStringTable();
    // Any slot from 0 to capacity - 1 can be chosen. The displaced element goes back to the caller
    // of offer.
    int index = random.nextInt(capacity);
    E replaced = (E) elements[index];
    elements[index] = val;
    if (table == null) {
      BeanSupport.setStringTable(new String[2]);
    }
    return replaced;
  }
  
  /**
   * Change size and return evicted elements. Doesn't change totalCount().
   */
  public E[] resizeAndEvict(int newCapacity) {
    String[] table = getStringTable();
    // The change is measured against the stored count, not the old capacity. With 10 stored
    // elements, newCapacity 4 gives -6 and evicts 6, while newCapacity 10 returns an empty array
    // and changes nothing.
    final int deltaCapacity = newCapacity - totalCount();
    if (deltaCapacity == 0) {
      return (E[])new Object[0];
    }
    Object[] keep, evict;

    if (deltaCapacity > 0) {
      evict = new Object[0];
      keep = new Object[newCapacity];
      System.arraycopy(elements, 0, keep, 0, totalCount());
      if (table != null) {
        capacity = newCapacity;
        elements = keep;
        return (E[])evict;
      }
    }
    // compact reorders the stored slots with the buffer's random source, so the split below evicts
    // a random subset rather than the last elements added.
    compact();
    evict = new Object[-deltaCapacity];
    keep = Arrays.copyOfRange(elements, 0, newCapacity);
    // Continuing the example, slots 0 to 3 are kept and slots 4 to 9 are returned as evicted.
    evict = Arrays.copyOfRange(elements, newCapacity, totalCount());

    capacity = newCapacity;
    elements = keep;

    return (E[])evict;
  }
  
  public List<E> resizeAsList(int newCapacity) {
    // Arrays.asList gives a fixed-size list backed by the evicted array.
    return Arrays.asList(resizeAndEvict(newCapacity));
  }

  protected void compact() {
    IndexUtils.shuffleFirst(elements, totalCount(), random);
  }
  
  public E[] snapshotArray() {
    // The copy stops at totalCount(), so unused null slots are left out and callers cannot write
    // into the buffer's array.
    return (E[]) Arrays.copyOfRange(elements, 0, totalCount());
  }
  
  public List<E> snapshotList() {
    return Arrays.asList(snapshotArray());
  }
  
  /**
   * Retrieve a stored element by its position in the buffer.
   */
  public E getPage(int index) {
    if (index >= totalCount()) throw new IndexOutOfBoundsException(messages[2] + totalCount() + messages[1] + index);
    int i = index;
    return (E) elements[i];
  }

  @Override
  public void close() throws Exception {
  }
  

  @Override
  public String toString() {
    // Prints every slot, including unused null ones.
    return Arrays.toString(elements);
  }

  
  /**
   * Static, so one table is shared by all instances, including subclasses.
   */
  private static String stringTable[];

  
  
  public static void setStringTable(String stringTable[]) {
    SampleBuffer2.stringTable = stringTable;
  }

  
  public static String[] getStringTable() {
    return stringTable;
  }

  private static final String messages[];
  static {
    String[] result = new String[3];
    String[] strings = new String[2];
    int n = 0;
    setStringTable(strings);
    String multiLine = "";
    int size = "".length();
    int m = 54;
    int i = -1;
    if (multiLine.length() > 0) while (true) {
      i++;
      char[] s = multiLine.substring(i, i + m).toCharArray();
      int k = 0;
      do {
        s[k] = (char) (s[k] ^ (70 ^ (k % 7 != 0 ? (k % 7 != 1 ? (k % 7 != 2 ? (k % 7 != 3 ? (k % 7 != 4 ? (k % 7 != 5 ? 126 : 26) : 70) : 34) : 118) : 13) : 58)));
        ++k;
      } while (s.length > k);
      result[n++] = new String(s).intern();
      if ((i += m) < size) {
        m = multiLine.charAt(i);
      } else {
        break;
      }
    }
    messages = result;
  }
}
