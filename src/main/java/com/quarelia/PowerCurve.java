/*
 * Maps data values onto a scaled axis with a signed power law around an offset, and maps them
 * back. forwardTransform subtracts the offset, takes sign(y)·((|y|+1)^(1/exponent) − 1) and
 * multiplies by scale. inverseTransform divides by scale and applies the matching power. An
 * exponent of exactly 1 makes both the identity, ignoring offset and scale. createTransform picks
 * a scale so that a data range spans about 1000 units before rounding, and printSamples writes a
 * sample table to standard error.
 */
package com.quarelia;

public class PowerCurve implements Curve {

  private final double offset;
  private final double exponent;
  private final double scale;

  public PowerCurve( double offset, double exponent, double scale ) {
    this.offset = offset;
    this.exponent = exponent;
    this.scale = scale;
  }

  /**
   * Prints the range and parameters, then one row for each range end and for fixed probe points on
   * both sides of zero.
   */
  public void printSamples( double min, double max ) {
    System.err.println( (new StringBuilder( strings[3] )).append( min ).append( strings[8] ).append( max ).append( strings[6] ).append( this.offset ).append( strings[0] ).append( this.exponent ).append( strings[1] ).append( this.scale ).toString() );
    printRoundedValue( min );
    printRoundedValue( -3D );
    printRoundedValue( -1.0E-004D );
    printRoundedValue( 0.0D );
    printRoundedValue( 0.0001D );
    printRoundedValue( 3D );
    printRoundedValue( max );
  }

  private void printRoundedValue( double value ) {
    // Rounds the scaled forward value to an integer; the printed row shows the value, the
    // unrounded and rounded results, and the inverse of the rounded one.
    int rounded = (int) Math.round( forwardTransform( value ) * scale );
    System.err.println( (new StringBuilder( strings[5] )).append( value ).append( strings[4] ).append( forwardTransform( value ) * scale ).append( strings[7] ).append( rounded ).append( strings[7] ).append( inverseTransform( (double) rounded / scale ) ).toString() );
  }

  @Override
  public double inverseTransform( double x ) {
    if( exponent == 1.0D )
      return x;
    x /= scale;
    // With offset 0, exponent 2 and scale 1, inverseTransform(1) = 2² − 1 = 3, which recovers the
    // input; the sign is reapplied, so negative values mirror positive ones.
    return ( x < 0.0D ? -1D : 1.0D ) * ( Math.pow( Math.abs( x ) + 1.0D, exponent ) - 1.0D ) + offset;
  }

  @Override
  public double forwardTransform( double y ) {
    if( exponent == 1.0D )
      return y;
    y -= offset;
    // With offset 0, exponent 2 and scale 1, forwardTransform(3) = √4 − 1 = 1 and
    // forwardTransform(−3) = −1; adding 1 before the power makes the curve pass through 0 at the
    // offset.
    return ( y < 0.0D ? -1D : 1.0D ) * ( Math.pow( Math.abs( y ) + 1.0D, 1.0D / exponent ) - 1.0D ) * scale;
  }

  public static Curve createTransform( double offset, double exponent, double minDataValue, double maxDataValue ) {
    boolean flowFlag = IDecimalSlider.flowFlag();
    // A zero-width range has no span to scale, so a shared default curve is returned before the
    // exponent is even checked.
    if( maxDataValue == minDataValue ) {
      return IDecimalSlider.DEFAULT_CURVE;
    }
    // The exponent must be positive because forwardTransform raises to its reciprocal.
    if( exponent <= 0.0D ) {
      throw new IllegalArgumentException( (new StringBuilder( strings[2] ) ).append( exponent ).toString() );
    }

    // Set scale so that range is approx 0-1000:
    // use transform with scale=1
    PowerCurve transformNoScale = new PowerCurve( offset, exponent, 1.0D );

    // apply that transform to the data range to set the scale
    double smin = transformNoScale.forwardTransform( minDataValue );
    double smax = transformNoScale.forwardTransform( maxDataValue );
    // Example: offset 0, exponent 2 and range 0..99 give smin 0 and smax √100 − 1 = 9, so the
    // scale is about 111.1; a reversed range makes the scale negative.
    double scale = 1000D / ( smax - smin );

    // Round it to a reasonable number; unless the flag is set, each step continues to the next one
    rounding:
    {
      // make it at least 1
      if( scale < 1.0D ) {
        // A scale below 1, including a negative one, becomes at least 1.
        scale = 1.0D;
        if( flowFlag )
          break rounding;
      }

      // make it at least 10
      if( scale < 10D ) {
        scale = 10D;
        if( flowFlag )
          break rounding;
      }

      // make it at least 100
      if( scale < 100D ) {
        scale = 100D;
        if( flowFlag )
          break rounding;
      }

      // make it at least 1000
      if( scale < 1000D ) {
        // With the flag set, 111.1 stops here at 1000, so the flag yields the smallest of 1, 10,
        // …, 100000 that is greater than the computed scale.
        scale = 1000D;
        if( flowFlag )
          break rounding;
      }

      // make it at least 10_000
      if( scale < 10000D ) {
        scale = 10000D;
        if( flowFlag )
          break rounding;
      }

      // make it at least 100_000
      if( scale < 100000D ) {
        // Without the flag, every scale below 100000 ends here (111.1 passes every step), while
        // scales at or above 100000 are kept as computed.
        scale = 100000D;
      }
    }

    return new PowerCurve( offset, exponent, scale );
  }

  private static final String[] strings;

  static {
    String[] table = new String[9];
    // The second run continues filling the nine-entry table at the count returned by the first
    // run.
    int count = decode( table, 0, "", 3, 69 );
    decode( table, count, "", 5, 10 );
    strings = table;
  }

  // Decodes the length-prefixed segments of data into target, starting at count; returns the new count.
  private static int decode( String[] target, int count, String data, int firstLength, int key ) {
    int length = firstLength;
    int pos = 0;
    while( data.length() > 0 ) {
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
    return count;
  }

  private static int mask( int index ) {
    switch( index % 7 ) {
      case 0:
        return 121;
      case 1:
        return 60;
      case 2:
        return 60;
      case 3:
        return 79;
      case 4:
        return 74;
      case 5:
        return 42;
      default:
        return 101;
    }
  }

}
