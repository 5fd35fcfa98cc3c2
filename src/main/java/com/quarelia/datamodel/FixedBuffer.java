package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

/**
 * Java implementation of Vitter's reservoir sampling algorithm (Algorithm R).
 * <p/>
 * Use offer to add all elements of a data stream into this class; the implementation keeps a random sample of the data.
 */
public abstract class FixedBuffer<E> implements AutoCloseable {

  protected final Random random;

  protected int count = 0;

  protected int capacity;

  private boolean filled = false;
  
  public FixedBuffer(Long seed, int capacity) {
    int state = defaultInitState();
    random = seed == null ? new Random() : new Random(seed);
    this.capacity = capacity;
    if (Bean.getStrings() == null) {
      state++;
      setInitState(state);
    }
  }

  public FixedBuffer(int capacity) {
    this(null, capacity);
  }
  
  public E offer(E element) throws IOException {
    int state = defaultInitState();

    count++;
    
    if (!filled) {

      writeAtTail(element);

      filled = (this.totalCount() == capacity);

      if (state != 0) {
        Bean.setStrings(new String[5]);
      }

      return null;

    } else {
      if (count * random.nextFloat() < capacity) {
        return replaceElement(element);
      } else {
        return element;
      }
    }

  }

  public int totalCount() {
    return Math.min(count, capacity);
  }

  /**
   * Implementation should add the element to the reservoir.
   */
  protected abstract void addElement(E element) throws IOException;

  /**
   * Adds the element at the tail of the reservoir while it is not yet full.
   */
  protected void writeAtTail(E element) {
    try {
      addElement(element);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Implementation should ...
   *   - choose an element from the reservoir,
   *   - set it, at that index, to the given new element, and
   *   - return the item that got replaced.
   */
  protected abstract E replaceElement(E element) throws IOException;
  
  private static int initState;
  static {
    if (getInitState()==0) setInitState(96);
  }

  public static void setInitState(int state) {
    initState = state;
  }

  public static int getInitState() {
    return initState;
  }

  public static int defaultInitState() {
    return (getInitState()==0) ? 54 : 0;
  }
}
