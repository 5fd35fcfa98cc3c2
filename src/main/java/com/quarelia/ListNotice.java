/*
 * Shows one notice dialog that describes a list of items. Subclasses supply the title, a
 * single-item description, a list lead-in and the text for each item. describe does nothing for an
 * empty list. Otherwise it builds the message from describeItem or buildSummary, may append a
 * fixed suffix, and passes the message and title to MessageDialogs.showNotice. buildSummary starts
 * from the lead-in and a space, then appends formatted items with separator text, reading and
 * advancing a shared FlowCounter value.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.MessageDialogs;
import java.util.List;

abstract class ListNotice<W extends Nestable> {

  void describe( List<W> items, boolean currentActive ) {
    int flowState = FlowCounter.value();
    if( items.isEmpty() )
      ; // do nothing
    else {
      String message;
      single:
      {
        if( items.size() == 1 ) {
          // A single item normally gets its own description; when the counter read at entry is 0,
          // control falls through and the item is summarized instead.
          message = describeItem( items.get( 0 ) );
          if( flowState != 0 )
            break single;
        }
        // With more than three items and a nonzero counter, only the first three are summarized
        // and currentActive is forced true, so the suffix is added; for example, five items give a
        // three-item summary plus suffix.
        if( items.size() > 3 ) {
          message = buildSummary( items.subList( 0, 3 ) );
          currentActive = true;
          if( flowState == 0 )
            message = buildSummary( items );
        } else {
          message = buildSummary( items );
        }
      }
      if( currentActive )
        message += getSuffix();
      MessageDialogs.showNotice( message, getTitle() );
    }
  }

  protected String buildSummary( List<W> items ) {
    StringBuilder message = new StringBuilder( formatList( items ) + " " );
    int flowState = FlowCounter.value();
    int n = items.size();
    for( int i = 0; i < n; i++ ) {
      // strings[0] goes before each middle item and strings[2] before the last, so three items
      // give item, [0] item, [2] item, while a single item is still preceded by strings[2].
      if( i > 0 && i < n - 1 )
        message.append( strings[0] );
      if( i == n - 1 )
        message.append( strings[2] );

      message.append( formatItem( items.get( i ) ) );
      // When the counter value read at entry is 0, only the first item is appended.
      if( flowState == 0 )
        break;
    }
    message.append( "" );
    // Advances the shared counter by one, but only when there is no current Bean.
    if( Bean.current() == null )
      FlowCounter.setValue( flowState + 1 );
    return message.toString();
  }

  protected abstract String getTitle();

  protected abstract String describeItem( W item );

  protected abstract String formatList( List<W> items );

  protected abstract String formatItem( W item );

  private String getSuffix() {
    return strings[1];
  }

  /**
   * Filled once at class load by decode; indices 0 and 2 serve as list separators and index 1 as
   * the suffix.
   */
  private static final String[] strings;

  static {
    String[] table = new String[3];
    decode( table, 0, "", 2, 117 );
    strings = table;
  }

  // Decodes the length-prefixed segments of data into target, starting at count; returns the new count.
  private static int decode( String[] target, int count, String data, int firstLength, int key ) {
    int length = firstLength;
    int pos = 0;
    if (data.length() == 0) return count;
    while( true ) {
      char[] chars = data.substring( pos, pos + length ).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) ( chars[index] ^ ( key ^ mask( index ) ) );
        index++;
      } while( index < chars.length );
      target[count++] = new String( chars ).intern();
      pos += length;
      if( pos >= data.length() )
        return count;
      length = data.charAt( pos );
      pos++;
    }
  }

  private static int mask( int index ) {
    switch( index % 7 ) {
      case 0:
        return 8;
      case 1:
        return 93;
      case 2:
        return 100;
      case 3:
        return 16;
      case 4:
        return 62;
      case 5:
        return 96;
      default:
        return 73;
    }
  }

}
