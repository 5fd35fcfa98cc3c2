/*
 * Keeps objects through RegistryEntry holders whose get can return null once the object is gone,
 * and the methods that walk the holders remove and clear such holders on the way. All access to
 * the list goes through this object's lock, and readers get copies of the live objects.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class WeakList<T> implements Iterable<T> {
  final ArrayList<RegistryEntry<T>> refs = new ArrayList<RegistryEntry<T>>();

  public synchronized void purgeCleared() {
    boolean flag = ArrayUtils2.getFlag();
    Iterator<RegistryEntry<T>> it = this.refs.iterator();

    while(it.hasNext()) {
      RegistryEntry<T> entry = it.next();
      if (entry.get() == null) {
        entry.clear();
        it.remove();
      }

      if (flag) {
        break;
      }
    }

  }

  /**
   * A null object is ignored, and a duplicate is kept as a separate entry.
   */
  public synchronized void add(T object) {
    if (object != null) {
      this.refs.add(new RegistryEntry<T>(this, object));
    }
  }

  public synchronized boolean remove(T object) {
    boolean flagClear = ArrayUtils2.isFlagClear();
    Iterator<RegistryEntry<T>> it = this.refs.iterator();

    while (it.hasNext()) {
      RegistryEntry<T> entry = it.next();
      Object otherObject = entry.get();
      if (otherObject == null) {
        entry.clear();
        it.remove();
        if (flagClear) {
          continue;
        }
      }

      // Only the first matching entry is removed.
      if (ValueUtils.equalObjects(object, otherObject)) {
        entry.clear();
        it.remove();
        return true;
      }

      if (!flagClear) {
        break;
      }
    }

    return false;
  }

  /**
   * Counts holders that have not yet been purged, so it can be larger than the size of a snapshot.
   */
  public synchronized int size() {
    return this.refs.size();
  }

  public Object[] toArray() {
    return this.snapshot().toArray();
  }

  public T[] toArray(T[] otherArray) {
    return this.snapshot().toArray(otherArray);
  }

  public synchronized ArrayList<T> snapshot() {
    // Sized to the holder count, which is an upper bound on the number of live objects.
    ArrayList<T> liveObjects = new ArrayList<T>(this.size());
    Iterator<RegistryEntry<T>> it = this.refs.iterator();

    while(it.hasNext()) {
      RegistryEntry<T> entry = it.next();
      T object = entry.get();
      if (object == null) {
        entry.clear();
        it.remove();
      } else {
        liveObjects.add(object);
      }
    }

    return liveObjects;
  }

  @Override
  public Iterator<T> iterator() {
    // Iterates over a copy: later changes to the list don't show, and Iterator.remove throws
    // UnsupportedOperationException.
    return Collections.<T>unmodifiableList(this.snapshot()).iterator();
  }
}
