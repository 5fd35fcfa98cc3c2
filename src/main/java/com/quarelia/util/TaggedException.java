/*
 * An unchecked exception that carries an optional tag beside its message and cause. When the cause
 * is a Marker, construction also prints a warning text, the current stack and the cause's own
 * trace to standard error. The two-argument form passes a null tag.
 */
package com.quarelia.util;

public final class TaggedException extends RuntimeException
{
  public TaggedException( final String m, final Throwable t )
  {
    this( null, m, t );
  }

  public TaggedException( final String tag, final String m, final Throwable t )
  {
    super( m, t );

    this.tag = tag;

    if( t instanceof Marker )
    {
      System.err.println( s );
      Thread.dumpStack();
      t.printStackTrace();
    }
  }

  public final String tag;

  private final static String s;

  // Decodes the packed warning text.
  static
  {
    // Each character is XORed with 82 combined with a mask that repeats every seven positions.
    final char[] chars = "".toCharArray();
    int j = 0;
    // The length guard stops the do-while from indexing into a zero-length array.
    if (chars.length > 0) do
    {
      final int mask;
      switch( j % 7 )
      {
        case 0:
          mask = 38;
          break;
        case 1:
          mask = 41;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 12;
          break;
        case 4:
          mask = 26;
          break;
        case 5:
          mask = 114;
          break;
        default:
          mask = 103;
          break;
      }

      chars[j] = (char)( chars[j] ^ ( 82 ^ mask ) );
      j++;
    }
    while( j < chars.length );

    s = new String( chars ).intern();
  }

}
