/*
 * A single shared value formatter for plot series whose answer depends only on the series
 * settings. The static block splits one packed string into length-prefixed segments, XORs each
 * character with 104 ^ mask(position), and stores the results in a three-entry table. format
 * reports an error when the settings are missing and otherwise picks strings[2] or null by
 * comparing the LicenseCodec.compareInfo result with strings[0].
 */
package com.quarelia;

class ScrollProbe extends ValueFormatter<PlotSeries, ProviderInfo>
{
  private static final String[] strings;

  static
  {
    String[] decoded = new String[3];
    String data = "";
    int count = 0;
    // The first segment is 18 characters long.
    int length = 18;
    int pos = 0;
    // each segment after the first is preceded by its length
    if( data.length() != 0 ) while( true )
    {
      char[] chars = data.substring( pos, pos + length ).toCharArray();
      int i = 0;
      do
      {
        // At position 4 the mask is 87, so the key is 104 ^ 87 = 63.
        chars[i] ^= 104 ^ mask( i );
        i++;
      }
      while( i < chars.length );
      decoded[count++] = new String( chars ).intern();
      pos += length;
      if( pos >= data.length() )
        break;
      // The character after a segment is read as the next segment's length, and pos then skips
      // past it.
      length = data.charAt( pos );
      pos++;
    }
    strings = decoded;
  }

  final static ScrollProbe instance = new ScrollProbe();

  private ScrollProbe()
  {
    super();
  }

  /**
   * Mask applied to the character at the given position of a string table segment.
   */
  private static int mask( int position )
  {
    switch( position % 7 )
    {
      case 0:
        return 26;
      case 1:
        return 14;
      case 2:
        return 12;
      case 3:
        return 26;
      case 4:
        return 87;
      case 5:
        return 52;
      default:
        return 85;
    }
  }

  /**
   * Only the settings and the isXAxis flag decide the result. Timestamp, exactOnly and
   * seriesValueIndexer are ignored. Null is returned both when settings are missing and when the
   * comparison matches.
   */
  @Override
  protected String format( PlotSeries series, boolean isXAxis, long timestamp, boolean exactOnly, ProviderInfo seriesValueIndexer )
  {
    PropertyMap ss = series.getSettings();
    if( ss == null )
    {
      com.quarelia.util.ErrorReporter2.report( strings[1], true );
      return null;
    }
    if( !LicenseCodec.compareInfo( ss, isXAxis, false ).equals( strings[0] ) )
    {
      return strings[2];
    }
    else
    {
      return null;
    }
  }
}
