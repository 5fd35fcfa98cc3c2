/*
 * Wraps a date Format so that text the wrapped format rejects gets a second, more lenient parse.
 * Formatting goes straight to the delegate. parseObject first tries the delegate, and only when
 * parsing began at index 0 does it hand the whole string to a parser built from the style and
 * settings. A lenient result is kept only if formatting it with the delegate and parsing that back
 * gives the same instant. The static factories build instances from a clone of the supplied
 * format.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.ErrorReporter3;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;

public final class LenientDateFormat extends Format {

  private final Format delegate;
  private final int style;
  private final FormatSettings options;

  LenientDateFormat( Format delegate, int style, FormatSettings options ) {
    this.delegate = delegate;
    this.style = style;
    this.options = options;
  }

  public Format getDelegate() {
    return delegate;
  }

  @Override
  public StringBuffer format( Object obj, StringBuffer toAppendTo, FieldPosition pos ) {
    return delegate.format( obj, toAppendTo, pos );
  }

  @Override
  public Object parseObject( String source, ParsePosition pos ) {
    String[] tmp = SharedStrings.getStrings();
    final int offset = pos.getIndex();
    // On success the delegate advances pos past the parsed text and returns the date.
    Date result = (Date) delegate.parseObject( source, pos );
    if( result != null )
      return result;
    // The fallback only covers whole-string parsing; a failed parse that started mid-text throws
    // instead of returning null.
    if( offset != 0 )
      throw new IllegalArgumentException( strings[1] + source + strings[0] + pos );
    // Restores the starting index, which is 0 at this point, before the fallback parse.
    pos.setIndex( offset );
    result = DebugFlags2.create( style, options ).parse( source );

    if( result != null ) {
      try {
        String formatted = delegate.format( result );
        Object reparsed = delegate.parseObject( formatted );
        // Round-trip check: if formatting the lenient date and reparsing it through the delegate
        // gives a different millisecond time, the delegate cannot reproduce this date, so it is
        // dropped.
        if( ((Date) reparsed).getTime() != result.getTime() )
          result = null;
      } catch( Exception e ) {
        // A ParseException or a null reparse (which fails at getTime) is reported and treated as
        // no result.
        ErrorReporter3.reportWithCaller( e );
        result = null;
      }
    }

    if( result == null ) {
      // Records the failure position as ParsePosition callers expect for a failed parse.
      pos.setErrorIndex( pos.getIndex() );
      if( tmp == null )
        return result;
    }
    // An accepted lenient parse counts as consuming the entire source, so pos ends at its length.
    pos.setIndex( source.length() );
    return result;
  }

  public static Format create( Format superFormat, int style, FormatSettings options ) {
    return new LenientDateFormat( (Format) superFormat.clone(), style, options );
  }

  public static Format createFromDate( DateFormat superFormat, boolean time, FormatSettings options ) {
    // Maps the flag to a style code, true giving 0 and false giving 1; the DateFormat is passed on
    // as a plain Format.
    return create( superFormat, time ? 0 : 1, options );
  }

  private static final String[] strings;

  static {
    String[] table = new String[2];
    decode( table, 0, "", 2, 104 );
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
        // Each char is XORed with the key combined with a position mask that repeats every 7
        // characters.
        chars[index] = (char) ( chars[index] ^ ( key ^ mask( index ) ) );
        index++;
      } while( index < chars.length );
      target[count++] = new String( chars ).intern();
      pos += length;
      if( pos >= data.length() )
        return count;
      // After each segment, one char gives the length of the next segment.
      length = data.charAt( pos );
      pos++;
    }
  }

  private static int mask( int index ) {
    switch( index % 7 ) {
      case 0:
        return 13;
      case 1:
        return 120;
      case 2:
        return 77;
      case 3:
        return 63;
      case 4:
        return 102;
      case 5:
        return 108;
      default:
        return 103;
    }
  }

}
