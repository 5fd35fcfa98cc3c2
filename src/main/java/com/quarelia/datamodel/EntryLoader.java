/*
 * Reads one input's table through the owner's context, keeping its rows in order and indexing them
 * by name, ignoring case. All work happens in the constructor, which fails with an AppException
 * when no table is read.
 */
package com.quarelia.datamodel;

import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

class EntryLoader {

  final DataComparer owner;

  final Reader2 reader;

  final DataTable table;

  final List<FormattedColumn> entries;

  final SortedMap<String,FormattedColumn> index;

  EntryLoader(final DataComparer owner, final int idx) throws Exception {
    this.owner = owner;

    this.reader = this.owner.context.fields.getChunkProviderForInput(idx);
    this.table = this.reader.read(Position2.defaultOrigin());
    // The message shows the input as one-based, so index 0 appears as 1.
    if( this.table == null ) throw new AppException(Messages.format(missingMessage, new Object[] { idx+1 }));
    this.entries = this.table.getRows();

    this.index = new TreeMap<String,FormattedColumn>(String.CASE_INSENSITIVE_ORDER);
    // Names differing only in case share one key, so the later row replaces the earlier in index
    // while entries keeps both.
    for( final FormattedColumn e : this.entries )
      this.index.put(e.getName(), e);
  }

  private static final String missingMessage = decode("");

  // Decodes an encrypted string constant
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++ ) {
      int mask;
      switch( i % 7 ) {
        case 0:
          mask = 95;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 111;
          break;
        case 3:
          mask = 75;
          break;
        case 4:
          mask = 120;
          break;
        case 5:
          mask = 46;
          break;
        default:
          mask = 43;
          break;
      }
      // Each character is XORed with 25 combined with a mask that cycles every seven positions.
      chars[i] = (char) (chars[i] ^ (25 ^ mask));
    }
    return new String(chars).intern();
  }

}
