/*
 * Factory and helper methods that choose a concrete IntSet representation for arrays, bit sets,
 * ranges and single values. Sparse arrays and bit sets pass through fromBits to build, which
 * returns EMPTY for size zero, a SingleIntSet for one element, an array-backed set below
 * DENSE_LIMIT elements and a BitSet-backed set otherwise. The package-level intersect, union,
 * intersects3, equalsSet and compareSets accept any two IntSets and take shortcuts for FullIntSet
 * and SingleIntSet before falling back to BitSet operations. Message fragments are read from
 * MESSAGES, which the static block hands to unpackMessages at class initialization.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
import java.util.BitSet;

public class IntSets {
   
   /**
    * unpackMessages writes into this array starting at the index it is given; the factories
    * concatenate its entries into exception and warning texts.
    */
   private static final String[] MESSAGES = new String[4];
   
   static {
      // The first call returns the next free index, so the second call appends after the first
      // call's entries instead of overwriting them.
      int count = unpackMessages("", 2, 67, 0);
      unpackMessages("", 36, 26, count);
   }
   
   /**
    * Holds the reusable IntList that toIntArray collects bits into, created on first use.
    */
   private static final ThreadLocalValue<IntList> bufferCache = new ThreadLocalValue<>();
   
   /**
    * Shared empty set that the factories here return for zero-size input.
    */
   public static final EmptyIntSet EMPTY = new EmptyIntSet();
   
   private static String[] stringTable;

   public static void setStringTable(String[] stringTable) {
      IntSets.stringTable = stringTable;
   }

   public static String[] getStringTable() {
      return stringTable;
   }

   // Set size below which an array is considered dense resp. sparse
   static final int DENSE_LIMIT = 100;
   
   /**
    * A size of zero yields EMPTY instead of an empty FullIntSet.
    */
   public static IntSet ofSize(int size) {
      return size==0 ? EMPTY : new FullIntSet(size);
   }
   
   public static IntSet ofSizeReversed(int size) {
      return size==0 ? EMPTY : new ReverseRangeIntSet(size);
   }
   
   public static IntSet ofSingleton(int i) {
      return new SingleIntSet(i);
   }
   
   public static IntSet ofSorted(int[] array) {
      return ofArray(array, true);
   }
   
   /**
    * The clone keeps the caller's array in its original order, because the sort below works in
    * place.
    */
   public static IntSet ofUnsorted(int[] array) {
      int[] copy = array.clone();
      IntArraySorter.sort( copy );
      return ofArray(copy, true);
   }
   
   /**
    * Passes sorted=false, so a dense array becomes an ArrayIntSet rather than an ArrayIntSet2, and
    * the array is wrapped without copying.
    */
   public static IntSet ofArrayNoCopy(int[] array) {
      return ofArray(array, false);
   }
   
   /**
    * Arrays of 0 or 1 elements give EMPTY or a SingleIntSet, and arrays shorter than DENSE_LIMIT
    * are wrapped directly; longer ones are also loaded into a BitSet, so a sorted array of 150
    * values ending in 9999 gets a BitSet sized for 10000 bits.
    */
   public static IntSet ofArray(int[] array, boolean sorted) {
      if(array.length==0) return EMPTY;
      if(array.length==1) return new SingleIntSet(array[0]);
      
      if(isDense(array.length)) {
         if(sorted) {
            return new ArrayIntSet2(array);
         }
         else {
            return new ArrayIntSet(array);
         }
      }
      
      // The last element is treated as the maximum, which holds for sorted input; BitSet grows
      // when a higher bit is set, so for unsorted input this size is only an initial hint.
      BitSet bits = new BitSet(Math.max(array.length, array[array.length-1]+1));
      for(int element : array) {
         bits.set(element);
      }
      return fromBits(bits, array, sorted, array.length);
   }
   
   /**
    * Wraps the array directly, with no BitSet and no sortedness check, whatever its length.
    */
   public static IntSet ofArrayTrusted(int[] array) {
      if(array.length==0) return EMPTY;
      if(array.length==1) return ofSingleton(array[0]);
      return new ArrayIntSet(array);
   }
   
   public static IntSet ofRange(int start, int end) {
      if(end==start) return ofSingleton(start);
      return new RangeIntSet(start, end);
   }
   
   /**
    * For example, start 5 and length 3 give RangeIntSet(5, 7), since the end bound is inclusive; a
    * length of 0 gives EMPTY and a negative length throws.
    */
   public static IntSet ofRangeLength(int start, int length) {
      if(length<0) throw new IllegalArgumentException(MESSAGES[3]+start+MESSAGES[0]+length);
      if(length==0) return EMPTY;
      if(length==1) return ofSingleton(start);
      return new RangeIntSet(start, start+length-1);
   }
   
   /**
    * Precondition: size must equal the number of set bits, because toIntArrayOfSize writes every
    * set bit into an array of exactly that length.
    */
   public static IntSet ofBitSet(BitSet bits, int size) {
      // This IntSet will be based on the provided BitSet,
      // so expect it to get modified or cloned when required
      if(size==0) return EMPTY;
      // With a single element, that element is the lowest set bit.
      if(size==1) return new SingleIntSet(bits.nextSetBit(0));
      int[] array = toIntArrayOfSize(bits, size);
      boolean sorted = true;
      return fromBits(bits, array, sorted, size);
   }
   
   public static IntSet ofBitSetCopy(BitSet bits) {
      // Make the int array via the cached buffer
      int[] array = toIntArray(bits);
      boolean sorted = true;
      // The array holds one entry per set bit, so its length is the size passed on.
      return fromBits(bits, array, sorted, array.length);
   }

   /**
    * The set of the bits that are set: the same as {@link #ofBitSetCopy(BitSet)}.
    */
   public static IntSet fromBits(BitSet bits) {
      return ofBitSetCopy(bits);
   }
   
   /**
    * Convert BitSet to int array, buffering via a cached buffer.
    */
   public static int[] toIntArray(final BitSet bitset) {
      // Clearing the buffer before reuse keeps earlier results out of this one.
      IntList buffer = bufferCache.get();
      if(buffer==null) {
         buffer = new IntList(1024);
         bufferCache.set( buffer );
      }
      else {
         buffer.clear();
      }
      for(int bit = bitset.nextSetBit(0); bit>=0; bit = bitset.nextSetBit(bit+1)) {
         buffer.add(bit);
      }
      // Returns a copy because the buffer itself is kept for the next call.
      return buffer.toArrayCopy();
   }
   
   static int[] toIntArrayOfSize(BitSet bits, int size) {
      int[] array = new int[size];
      int i = 0;
      for(int bit = bits.nextSetBit(0); bit>=0; bit = bits.nextSetBit(bit+1)) {
         array[i++] = bit;
      }
      return array;
   }
   
   static IntSet intersect(IntSet a, IntSet b) {
      if(a instanceof FullIntSet) return b;
      if(b instanceof FullIntSet) return a;
      if(a.first()==0 || b.first()==0) return EMPTY;
      if(a instanceof SingleIntSet) {
         return a.union(b);
      }
      if(b instanceof SingleIntSet) {
         return b.union(a);
      }
      // Cloning leaves the BitSet returned by a.toBitSet() unchanged, because BitSet.and modifies
      // its receiver in place.
      BitSet bits = (BitSet)a.toBitSet().clone();
      bits.and(b.toBitSet());
      int[] values;
      int[] array;
      // The operand with the smaller first() sizes the result array and supplies the candidate
      // values, which are then filtered against the intersection bits.
      if(a.first() < b.first()) {
         array = new int[a.first()];
         values = a.isEmpty()? null : a.toArray();
      } else {
         array = new int[b.first()];
         values = b.isEmpty()? null : b.toArray();
      }
      boolean sorted = values==null;
      int index = 0;
      if(values==null) {
         for(int bit = bits.nextSetBit(0); bit>=0; bit = bits.nextSetBit(bit+1)) {
            array[index++] = bit;
         }
         return fromBits(bits, array, sorted, index);
      }
      else {
         Throttle blockTree = new Throttle();
         for(int i : values) {
            blockTree.tick();
            // Keeps each candidate that is also in the intersection, in the order toArray gave.
            if(bits.get(i)) {
               array[index++] = i;
            }
         }
         return fromBits(bits, array, sorted, index);
      }
   }
   
   /**
    * aSafe and bSafe are passed through to combine and unionWith; a SortedIntSet operand takes the
    * combine path only when its own flag is true.
    */
   static IntSet union(IntSet a, boolean aSafe, IntSet b, boolean bSafe) {
      if(a instanceof FullIntSet) return b;
      if(b instanceof FullIntSet) return a;
      if(a.first()==0) return b;
      if(b.first()==0) return a;
      if(a instanceof SortedIntSet && aSafe) return a.combine(b, true, bSafe);
      if(b instanceof SortedIntSet && bSafe) return b.combine(a, true, aSafe);
      if(a instanceof SingleIntSet) {
         IntSet intSet = ((SingleIntSet)a).unionWith(b, aSafe, bSafe, true);
         if(intSet!=null) return intSet;
      }
      if(b instanceof SingleIntSet) {
         IntSet intSet = ((SingleIntSet)b).unionWith(a, bSafe, aSafe, true);
         if(intSet!=null) return intSet;
      }
      // Cloned for the same reason as in intersect: BitSet.or changes its receiver.
      BitSet bits = (BitSet)a.toBitSet().clone();
      bits.or(b.toBitSet());
      // Sized as the sum of both first() values; index counts the bits actually written, and
      // fromBits is given index as the size.
      int[] array = new int[a.first() + b.first()];
      int index = 0;
      for(int bit = bits.nextSetBit(0); bit>=0; bit = bits.nextSetBit(bit+1)) {
         array[index++] = bit;
      }
      boolean sorted = true;
      return fromBits(bits, array, sorted, index);
   }
   
   static boolean intersects3(IntSet a, IntSet b) {
      if(a instanceof FullIntSet) return a.intersects(b);
      if(b instanceof FullIntSet) return b.intersects(a);
      if(a instanceof SingleIntSet) return a.intersects(b);
      if(b instanceof SingleIntSet) return b.intersects(a);
      if(a.first()==0 || b.first()==0) return false;
      // BitSet.intersects only reads both sets, so no clone is needed here.
      return a.toBitSet().intersects(b.toBitSet());
   }
   
   static boolean containsAll(IntSet a, IntSet b) {
      IntSet values = b.copy();
      for(int v = values.last(); v>=0; v = values.size()) {
         if(!a.contains(v)) return false;
      }
      return true;
   }
   
   static boolean equalsSet(IntSet a, IntSet b) {
      if(a.first()!=b.first()) return false;
      if(a instanceof FullIntSet || b instanceof FullIntSet) return true;
      if(a.first()==0) return true;
      return a.toBitSet().equals(b.toBitSet());
   }
   
   /**
    * Orders by first() and then by elements in ascending order; for A={1,3} and B={1,4}, both
    * scans first find 1, then find 3 and 4, so A sorts first.
    */
   static int compareSets(IntSet a, IntSet b) {
      if(a.first() < b.first()) return -1;
      if(a.first() > b.first()) return 1;
      if(a instanceof FullIntSet || b instanceof FullIntSet) return 0;
      if(a.first()==0) return 0;
      BitSet bitsA = a.toBitSet();
      BitSet bitsB = b.toBitSet();
      for(int i=0;;) {
         int nextA = bitsA.nextSetBit(i);
         int nextB = bitsB.nextSetBit(i);
         if(nextA < 0 && nextB < 0) {
            break;
         }
         // A set that runs out gets -1 from nextSetBit, so the exhausted set compares as lower.
         if(nextA < nextB) return -1;
         if(nextA > nextB) return 1;
         // nextA equals nextB here, so both scans resume from the same position.
         i = nextA + 1;
      }
      return 0;
   }
   
   /**
    * For example, size 99 counts as dense and size 100 does not.
    */
   public static boolean isDense(int size) {
      return size < DENSE_LIMIT;
   }
   
   /**
    * checkSorted=true selects ArrayIntSet2 and false selects ArrayIntSet; in both cases the array
    * is wrapped as given.
    */
   public static IntSet ofSortedArray(int[] array, boolean checkSorted) {
      // Warn about unusually large arrays when enabled
      if(DebugFlags3.isEnabled() && array.length>1000) {
         ErrorReporter2.warn((Object)(MESSAGES[2]+array.length+MESSAGES[1]));
      }
      
      if(checkSorted) {
         return new ArrayIntSet2(array);
      }
      else {
         return new ArrayIntSet(array);
      }
   }
   
   /**
    * Delegates with copyIfNeeded=true and trusted=false.
    */
   public static IntSet fromBits(BitSet bits, int[] valuesOrNull, boolean valuesAreSorted, int size) {
      return build(bits, valuesOrNull, valuesAreSorted, true, false, size);
   }
   
   public static IntSet build(BitSet bits, int[] valuesOrNull, boolean valuesAreSorted, boolean copyIfNeeded, boolean trusted, int size) {
      // size, not the array length, decides the representation.
      if(size==0) return EMPTY;
      if(size==1) return new SingleIntSet(bits.nextSetBit(0));
      int[] array = valuesOrNull;
      // A longer array is cut to its first size entries; the cut copy is fresh, so it is marked
      // trusted and not cloned again below.
      if(array.length > size) {
         array = new int[size];
         System.arraycopy(valuesOrNull, 0, array, 0, size);
         trusted = true;
      }
      if(!valuesAreSorted && !copyIfNeeded) {
         // The array is sorted in place, so clone it unless it is already our own copy
         if(!trusted) {
            array = array.clone();
         }
         valuesAreSorted = true;
         IntArraySorter.sort( array );
      }
      if(isDense(size)) {
         return ofSortedArray(array, valuesAreSorted);
      }
      // length() is one past the highest set bit and size() is the allocated capacity, so spare
      // counts unused trailing bits.
      int dangling = bits.length();
      int spare = bits.size() - dangling;
      // Compacts only large waste: for length 1000 and capacity 20000000, spare is 19999000, above
      // both 2000 and 10000000, so the bits are copied into a BitSet sized for 1000.
      if(spare > 2*dangling && spare>10000000) {
         BitSet newbits = new BitSet(bits.length());
         if(newbits.size() < bits.size()) { // only replace if it actually saves space
            newbits.or( bits );
            bits = newbits;
         }
      }
      // Sorted values give a BitIntSet; otherwise SortedIntSetView receives the bits and the array
      // in its given order.
      if(valuesAreSorted) {
         return new BitIntSet(bits, size, array);
      }
      else {
         return new SortedIntSetView(bits, size, array);
      }
   }
   
   /**
    * Only a BitIntSet is converted, into an ArrayIntSet2 over its sorted array; any other set is
    * returned unchanged.
    */
   public static IntSet copyIfNeeded(IntSet intSet) {
      if(intSet instanceof BitIntSet) {
         return new ArrayIntSet2(((BitIntSet) intSet).toSortedArray());
      }
      return intSet;
   }
   
   // Decodes the length-prefixed chunks of a packed string into MESSAGES, starting at the given index
   private static int unpackMessages(String packed, int firstLength, int key, int index) {
      if(packed.isEmpty()) return index;
      int pos = 0;
      int chunkLength = firstLength;
      while(true) {
         // firstLength gives the first chunk's length; each later length is read from the char
         // right after the previous chunk.
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         for(int j = 0; j < chars.length; j++) {
            // Each char is XORed with key XOR mask(j), where j is its position within the chunk.
            chars[j] = (char)(chars[j] ^ (key ^ mask(j)));
         }
         // index advances once per chunk, so the returned value is the first unused slot.
         MESSAGES[index++] = new String(chars).intern();
         pos += chunkLength;
         if(pos >= packed.length()) {
            return index;
         }
         chunkLength = packed.charAt(pos);
         pos++;
      }
   }
   
   /**
    * Returns one of seven fixed values, cycling with the position modulo 7.
    */
   private static int mask(int position) {
      switch(position % 7) {
         case 0: return 19;
         case 1: return 111;
         case 2: return 19;
         case 3: return 13;
         case 4: return 79;
         case 5: return 57;
         default: return 109;
      }
   }
   
}
