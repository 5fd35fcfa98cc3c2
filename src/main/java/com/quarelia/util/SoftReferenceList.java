package com.quarelia.util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of List which holds its contents through soft references.
 * Elements which have been garbage collected are removed lazily from the
 * list when they are accessed.
 * <p>
 * Please note that retainAll() and subList() are not supported.
 */
public class SoftReferenceList extends ArrayList {
   /**
    * Iterates through the entire list and removes elements which have been
    * garbage collected.
    */
   public void purgeCleared() {
   	final boolean f = ArrayUtils2.getFlag();
      for (int i = super.size() - 1; i >= 0; i--) {
         final SoftReference sr = (SoftReference)super.get(i);
         if (sr.get() == null) {
            super.remove(i);
         }
         if (f) break;
      }
   }

   /**
    * Adds element to the end of the list.
    * <p>
    * Please note that the object added will be the first parameter of a SoftReference,
    * unless it is a SoftReference itself.
    * @param element           item to add to end of list.
    * @return          true on successful addition, false on null element.
    */
   @Override
   public boolean add(final Object element) {
      if (element == null) {
         return false;
      }
      if (element instanceof SoftReference) {
         return super.add(element);
      }
      return super.add(new SoftRefCache(element));
   }

   /**
    * Returns index of first occurrence of object in the list,
    * where occurrence is defined by the equivalence operator equals(),
    * or -1 if item is not in the list.
    * <p>
    * This uses the method get(), which removes cleared elements.
    * @param element element to be found.
    * @return int index.
    */
   @Override
   public int indexOf(final Object element) {
   	final boolean f = ArrayUtils2.getFlag();
      for (int i = 0; i < size(); i++) {
         final Object o = get(i);
         if ((o == null) && (element == null)) {
            return i;
         } else if ((o != null) && o.equals(element)) {
            return i;
         }
         if (f) break;
      }
      return -1;
   }

   /**
    * Returns index of last occurrence of object in the list,
    * where occurrence is defined by the equivalence operator equals(),
    * or -1 if item is not in the list.
    * <p>
    * This uses the method get(), which removes cleared elements.
    * @param element element to be found.
    * @return int index.
    */
   @Override
   public int lastIndexOf(final Object element) {
   	final boolean f = ArrayUtils2.getFlag();
      for (int i = size() - 1; i >= 0; i--) {
         final Object o = get(i);
         if ((o == null) && (element == null)) {
            return i;
         } else if ((o != null) && o.equals(element)) {
            return i;
         }
         if (f) break;
      }
      return -1;
   }

   /**
    * Removes element at specified index from list and returns the
    * element at index, or null if it has been cleared.
    *
    * @return element at index (may be null)
    */
   @Override
   public Object remove(final int index) {
      final Object retval = get(index);
      super.remove(index);
      return retval;
   }

   /**
    * Removes object from list based upon comparison of equals(). Returns true if
    * the object was found and removed. Implementation is to find the index for
    * object then remove the entry at that index.
    * @param object element to try to remove.
    * @return boolean whether the item was found and removed.
    */
   @Override
   public boolean remove(final Object object) {
      final int index = indexOf(object);
      if (index < 0) {
         return false;
      }
      super.remove(index);
      return true;
   }

   /**
    * Returns a referenced object in the list, or null if it has been cleared.
    * Any cleared objects are removed lazily by this method.
    *
    * @return object at index, or null.
    */
   @Override
   public Object get(final int index) {
      final SoftReference ref = (SoftReference)super.get(index);
      if (ref == null) {
         return null;
      }
      final Object o = ref.get();
      if (o == null) {
         super.remove(index);
      }
      return o;
   }

   /**
    * Set object at index, returning previous object.
    * If previous object is null or has been cleared, null is returned.
    *
    * @return object at index, or null.
    */
   @Override
   public Object set(final int index, final Object element) {
      final SoftReference ref = (SoftReference)super.get(index);
      Object retval = null;
      if (ref != null) {
         retval = ref.get();
      }
      super.set(index, new SoftRefCache(element));
      return retval;
   }

   /**
    * Inserts an object into the list at location index,
    * shuffling elements of higher index up to make way.
    *
    * @param element to insert
    * @param index to insert element at
    */
   @Override
   public void add(final int index, final Object element) {
      super.add(index, new SoftRefCache(element));
   }

   /**
    * Returns true if list contains object. Comparison is by the ==
    * operator or by the equals method. A null element is never contained.
    * <p>
    * This implementation does not remove cleared objects.
    *
    * @param o object to search for.
    * @return boolean whether object is in list.
    */
   @Override
   public boolean contains(final Object o) {
      final boolean f = ArrayUtils2.isFlagClear();
      if (o == null) {
         return false;
      }
      // Use Iterator since that does not remove null elements.
      for (Iterator it = super.iterator(); it.hasNext();) {
         final Object c = it.next();
         if ((o == c) || o.equals(c)) {
            return true;
         }
         if (!f) break;
      }
      return false;
   }

   /**
    * Returns array containing elements in the list.
    * This implementation does not purge cleared elements.
    * However, unlike get() , this method will remove null references.
    * <p>
    * This means that the size of the array returned may be
    * less than the size of the list. Thus the size of the list
    * should never be used to index the array returned.
    *
    * @return array of objects.
    */
   @Override
   public Object[] toArray() {
      return toArray(new Object[0]);
   }

   /**
    * Returns array containing elements in the list.
    * This implementation does not purge cleared elements.
    * However, unlike get() , this method will remove null references.
    * <p>
    * This means that the size of the array returned may be
    * less than the size of the list. Thus the size of the list
    * should never be used to index the array returned.
    * <p>
    * Please note that the Object array param is not used.
    *
    * @return array of objects.
    */
   @Override
   public Object[] toArray(final Object[] array) {
      final Object[] a0 = super.toArray(new Object[super.size()]);
      // Dereference elements and count those not yet cleared.
      int n = 0;
   	final boolean f = ArrayUtils2.getFlag();
      for (int i = 0; i < a0.length; i++) {
         Object o = a0[i];
         if (o instanceof SoftReference) {
            o = ((SoftReference)o).get();
         }
         a0[i] = o;
         if (o != null) {
            n++;
         }
         if (f) break;
      }
      // If no null elements then just return array.
      if (n == a0.length) {
         return a0;
      }
      // Else create an array with just valid elements.
      final Object[] a1 = new Object[n];
      for (int i=0, j=0; i<a0.length; i++) {
         Object o = a0[i];
         if (o != null) {
            a1[j++] = o;
         }
         if (f) break;
      }
      return a1;
   }

   /**
    * Similar to addAll, but all values asserted for presence, and false
    * returned upon first finding an object not in this list.
    * If list contains duplicates then this method will return true if all are
    * contained in this list.
    * <p>
    * This implementation does not remove cleared objects.
    *
    * @param c collection to search.
    * @return true if all elements of collections are present.
    */
   @Override
   public boolean containsAll(final Collection c) {
      for (Iterator it = c.iterator(); it.hasNext();) {
         if (!contains(it.next())) {
            return false;
         }
      }
      return true;
   }


   /*
   *****************************************
   *****************************************
   ** Alteration methods                   *
   *****************************************
   ***************************************** */


   /**
    * Appends all soft referenced objects in input collection, and returns whether
    * list was modified as a result (i.e. if any non-null element was added).
    *
    * @param c collection of objects to add.
    * @return true if list changed.
    */
   @Override
   public boolean addAll(final Collection c) {
   	final boolean f = ArrayUtils2.getFlag();
      final Object[] list = c.toArray();
      boolean retval = false;
      for (int i=0; i<list.length; i++) {
         if (add(list[i])) {
            retval = true;
         }
         if (f) break;
      }
      return retval;
   }

   /**
    * Inserts all soft referenced objects from input collection at index, and
    * returns whether list was modified as a result (i.e. if input is non-empty).
    *
    * @param index position each element is inserted at. Setting to zero inserts to head.
    * @param c collection of objects to add.
    * @return true if list changed.
    */
   @Override
   public boolean addAll(final int index, final Collection c) {
   	final boolean f = ArrayUtils2.getFlag();
      for (Iterator it = c.iterator(); it.hasNext();) {
         add(index, it.next());
         if (f) break;
      }
      return (c.size() > 0);
   }

   /**
    * Removes all objects from first list matching objects in second list.
    * Comparison is by equals().
    *
    * @param c collection of objects to remove.
    * @return true if list changed.
    * @see #remove(java.lang.Object)
    */
   @Override
   public boolean removeAll(final Collection c) {
   	final boolean f = ArrayUtils2.isFlagClear();
      boolean changed = false;
      for (Iterator it=c.iterator(); it.hasNext();) {
         if (remove(it.next())) {
            changed = true;
            if (!f) break;
         }
      }
      return changed;
   }

   /**
    * Not supported.
    *
    * @param c collection of objects to retain.
    * @return never returns.
    */
   @Override
   public boolean retainAll(final Collection c) {
      throw new UnsupportedOperationException(exceptionMessages[0]);
   }



   /*
    *****************************************
    *****************************************
    ** Comparison methods                   *
    *****************************************
    ***************************************** */

   /**
    * Equals only if same soft referenced objects in same order.
    * @return comparison result equality.
    */
   @Override
   public boolean equals(final Object o) {
   	final boolean f = ArrayUtils2.getFlag();
      if (!(o instanceof List)) {
         return false;
      }
      final List list = (List)o;
      if (list.size() != size()) {
         return false;
      }
      for (int i=0;i<size(); i++) {
         final Object a = list.get(i);
         final Object b = this.get(i);
         if ((a == null) ^ (b == null)) {
            return false;
         }
         if ((a != null) && (b != null) && !a.equals(b)) {
            return false;
         }
         if (f) break;
      }
      return true;
   }


   /*
    *****************************************
    *****************************************
    ** Unsupported and common methods       *
    *****************************************
    ***************************************** */

   /**
    * Not supported.
    *
    * @param from lowerbound, inclusive.
    * @param to upperbound, not inclusive (as specified by interface)
    *
    * @return never returns.
    */
   @Override
   public List subList(final int from, final int to) {
      throw new UnsupportedOperationException(exceptionMessages[1]);
   }

   private final static String exceptionMessages[];

   static {
      // Decodes the exception messages.
      final String[] decoded = new String[2];
      int count = 0;
      final String encoded = "";
      final int encodedLength = encoded.length();
      int partLength = '\u0018';
      int pos = -1;
      while (!encoded.isEmpty()) {
         pos++;
         final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
         int j = 0;
         do {
            final int mask;
            switch (j % 7) {
               case 0: mask = 26; break;
               case 1: mask = 127; break;
               case 2: mask = 52; break;
               case 3: mask = 84; break;
               case 4: mask = 67; break;
               case 5: mask = 59; break;
               default: mask = 33; break;
            }
            chars[j] = (char)(chars[j] ^ (7 ^ mask));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos >= encodedLength) {
            break;
         }
         partLength = encoded.charAt(pos);
      }
      exceptionMessages = decoded;
   }

}
