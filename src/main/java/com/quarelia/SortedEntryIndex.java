/*
 * Keeps a sorted map from string keys to CountedName entries, a hash map that caches lookups, and
 * a snapshot array of the keys in map order. Keys are registered first. Then setReversed or the
 * copying constructor takes the snapshot, and assignIndices gives each entry a position that keyAt
 * maps back to a key. size, getKeys and keyAt need that snapshot, and keys registered after it
 * stay out of it until setReversed runs again.
 */
package com.quarelia;

import java.util.Collections;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ObjectDescriber;

final class SortedEntryIndex {

   private final SortedMap<String, CountedName> sortedEntries;
   private final HashMap<String, CountedName>   entriesByKey;
   private String[]                             orderedKeys = null;
   private boolean                              reversed;

   SortedEntryIndex( final ArrayValue data, final int sortOrderHint ) {
      sortedEntries = new TreeMap<String, CountedName>( LongCompare.comparator() );
      // Capacity is half the hint, capped at 1000: a hint of 300 gives 150 and a hint of 5000
      // gives 1000, while a negative hint makes HashMap throw IllegalArgumentException.
      entriesByKey = new HashMap<String, CountedName>( Math.min( sortOrderHint / 2, 1000 ) );
   }

   void register( final String key ) {
      CountedName entry = getEntry( key );
      // A key seen for the first time gets a new entry; repeats increment the existing one.
      if( entry == null )
         sortedEntries.put( key, entry = new CountedName( key ) );
      else
         entry.increment();
      entriesByKey.put( key, entry );
   }

   void setReversed( final boolean reversed ) {
      // Takes the key snapshot as well as setting the direction; positions are not reassigned
      // here, so assignIndices must follow for them to match.
      orderedKeys = sortedEntries.keySet().toArray( new String[] {} );
      this.reversed = reversed;
   }

   SortedEntryIndex( final ArrayValue data, final SortedEntryIndex src, final OrderedValues k ) {
      // The copy may use a different ordering, and putAll re-sorts src's keys under it, so the
      // snapshot follows that order; a null ordering means natural String order, as TreeMap uses
      // with a null comparator.
      sortedEntries = new TreeMap<String, CountedName>( k == null ? null : k.getView() );
      // Both maps copy references, so the entries are shared with src, and assignIndices below
      // also changes the positions that src sees.
      entriesByKey = new HashMap<String, CountedName>( src.entriesByKey );
      sortedEntries.putAll( src.sortedEntries );
      orderedKeys = sortedEntries.keySet().toArray( new String[] {} );
      reversed = src.reversed;
      assignIndices();
   }

   final void assignIndices() {
      if( sortedEntries == null ) return;
      // Reversed indexing starts at -1, so keys a, b and c get -1, 0 and 1 instead of 0, 1 and 2.
      int pos = reversed ? -1 : 0;
      for( final String key : orderedKeys )
         getEntry( key ).setSortPos( pos++ );
   }

   CountedName getEntry( final String key ) {
      CountedName entry = entriesByKey.get( key );
      if( entry != null ) return entry;
      // The comparator may reject the key with ClassCastException; that is reported with a
      // description of the map and the key, and null is returned.
      try {
         entry = sortedEntries.get( key );
      } catch( final ClassCastException e ) {
         new ErrorReporter2().error( messages[0], e )
               .detail( (Object) ObjectDescriber.describe( sortedEntries ) )
               .detail( (Object) String.valueOf( key ) )
               .report();
      }
      // Found entries are cached so later lookups skip the sorted map.
      if( entry != null ) entriesByKey.put( key, entry );
      return entry;
   }

   String keyAt( final int pos ) {
      final String[] flags = SharedFlags.getFlags();
      int idx = pos;

      // handle pathological (nonsense) values of sortPos
      if( reversed ) idx += 1;
      // For reversed indexing, positions are shifted up by one first, so with keys a, b and c,
      // position 0 reads index 1 and yields b. Positions past the end clamp to the last key, and
      // negatives return null.
      idx = Math.min( idx, orderedKeys.length - 1 );
      if( idx < 0 ) return null;

      // find the naive choice
      String key = orderedKeys[idx];
      // The naive index is accepted only if its entry really holds the requested position.
      if( getEntry( key ).getSortPos() == pos ) return key;

      // if the sort pos is out, find the right one
      System.err.println( messages[1] );
      // When SharedFlags returns non-null flags, only the first key is checked before falling back
      // to the naive choice; otherwise every key is scanned.
      for( final String otherKey : orderedKeys ) {
         Errors.enforceNoStall();
         if( getEntry( otherKey ).getSortPos() == pos ) return otherKey;
         if( flags != null ) return key;
      }

      // if none exists at all, then return the naive choice
      return key;
   }

   int size() {
      return orderedKeys.length;
   }

   String[] getKeys() {
      // Returns the internal array itself, so writes to it change this index.
      return orderedKeys;
   }

   SortedMap<String, CountedName> getEntries() {
      // A read-only view that still shows later registrations.
      return Collections.unmodifiableSortedMap( sortedEntries );
   }

   boolean hasKeys() {
      // False until setReversed or the copying constructor has taken a snapshot.
      return orderedKeys != null;
   }

   /**
    * Texts for the error report in getEntry and the standard-error line in keyAt.
    */
   private static final String[] messages;
   static {
      final String[] decoded = new String[2];
      int messageIndex = 0;
      final String encoded = "";
      final int encodedLength = "".length();
      char segmentLength = '\f';
      int segmentOffset = -1;
      if( encodedLength != 0 ) while( true ) {
         segmentOffset++;
         final char[] chars = encoded.substring( segmentOffset, segmentOffset + segmentLength ).toCharArray();
         int j = 0;
         do {
            final int mask;
            switch( j % 7 ) {
               case 0:
                  mask = 22;
                  break;
               case 1:
                  mask = 7;
                  break;
               case 2:
                  mask = 77;
                  break;
               case 3:
                  mask = 69;
                  break;
               case 4:
                  mask = 100;
                  break;
               case 5:
                  mask = 29;
                  break;
               default:
                  mask = 64;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (15 ^ mask));
            j++;
         } while( j < chars.length );
         decoded[messageIndex++] = new String( chars ).intern();
         segmentOffset += segmentLength;
         if( segmentOffset >= encodedLength ) break;
         segmentLength = encoded.charAt( segmentOffset );
      }
      messages = decoded;
   }
}
