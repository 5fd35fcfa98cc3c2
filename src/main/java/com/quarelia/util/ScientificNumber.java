package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.DecimalFormat;

/**
 * Represents a number in scientific notation.
 * 
 * <p>e.g. for the double value 1173.65
 * <ul>
 * <li>mantissa: 1.17365
 * <li>exponent: 3
 * <li>digits: 6 (total significant digits)
 * <li>decimals: 2 (digits after the decimal place in the mantissa)
 * </ul>
 */
public final class ScientificNumber
{
   private static final int PRECISION = 12;
   private static final double SCALE = Math.pow( 10, PRECISION );

   public ScientificNumber()
   {
   }

   public ScientificNumber( long n )
   {
      setValue( n );
   }

   public ScientificNumber( double a )
   {
      setValue( a );
   }

   public ScientificNumber( Number n )
   {
      if( n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte )
      {
         setValue( n.longValue() );
      }
      else
      {
         setValue( n.doubleValue() );
      }
   }

   public void setValue( long n )
   {
      setValue( (double)n );
   }

   public void setValue( double x )
   {
      this.value = x;
      this.mantissa = x;
      this.exponent = 0;

      if( Double.isInfinite( x ) || Double.isNaN( x ) )
      {
         this.digits = 0;
         this.decimals = 0;
         return;
      }

      if( x == 0 )
      {
         this.digits = 1;
         this.decimals = 0;
         return;
      }

      this.exponent = (int)Math.floor( Math.log10( Math.abs( x ) ) );

      mantissa = x / Math.pow( 10, exponent );

      mantissa = roundToScale( mantissa );

      if( Double.isInfinite( mantissa ) )
      {
         mantissa = 0;
         digits = 0;
         decimals = 0;
         return;
      }

      int d = 1;
      double frac = fraction( Math.abs( mantissa ) );

      while( frac != 0 )
      {
         frac = fraction( 10 * frac );
         d++;
      }

      this.digits = d;
      this.decimals = this.digits - this.exponent - 1;
   }

   public int getExponentPlusOne()
   {
      if( exponent < 0 )
      {
         return 0;
      }
      return exponent + 1;
   }

   public double getStep()
   {
      return 1.0 / Math.pow( 10, decimals );
   }

   @Override
   @SeeAlso( "java.text.DecimalFormat.format(double)" )
   public String toString()
   {
      DecimalFormat format = SizeAndTimeFormatter.getCurrent().getPreciseFormat();

      String v = format.format( value );
      String m = format.format( mantissa );
      String e = format.format( exponent );
      String d = format.format( digits );
      String dec = format.format( decimals );

      return STRINGS[4] + v + STRINGS[0] + m + STRINGS[3] + e + STRINGS[1] + d + STRINGS[2] + dec + "";
   }

   public static double round( double x, int decimals )
   {
      double scale = Math.pow( 10, decimals );
      return roundTo( x, scale );
   }

   private static double fraction( double x )
   {
      x = roundToScale( x ) % 1;

      if( x < 0 )
      {
         x = 1 + x;
      }

      x = roundToScale( x );

      return x;
   }

   private static double roundToScale( double x )
   {
      return roundTo( x, SCALE );
   }

   private static double roundTo( double x, double scale )
   {
      return Math.rint( scale * x ) / scale;
   }

   /**
    * The value
    */
   public double value;

   /**
    * The coefficient
    */
   public double mantissa;

   /**
    * The exponent
    */
   public int exponent;

   /**
    * The number of digits after the decimal point
    */
   public int decimals;

   /**
    * The total number of digits including those before the decimal point
    */
   public int digits;

   public static double roundSignificant( double n, int digits )
   {
      ScientificNumber sci = new ScientificNumber( n );
      int decimals = digits - sci.exponent - 1;
      return round( n, decimals );
   }

   private static final String[] STRINGS;
   static
   {
      String[] s = new String[5];
      int i = 0;
      String t = "";
      int z = t.length();
      char m = '\u000b';
      int x = -1;
      int key = 34;
      boolean second = false;

      // Each entry is a length character followed by that many characters, XOR-encoded with the key and a 7-entry table
      while (!t.isEmpty())
      {
         x++;
         char[] c = t.substring( x, x + m ).toCharArray();
         int o = 0;
         do
         {
            int a;
            switch( o % 7 )
            {
               case 0:
                  a = 41;
                  break;
               case 1:
                  a = 19;
                  break;
               case 2:
                  a = 21;
                  break;
               case 3:
                  a = 82;
                  break;
               case 4:
                  a = 35;
                  break;
               case 5:
                  a = 56;
                  break;
               default:
                  a = 125;
                  break;
            }
            c[o] = (char)( c[o] ^ ( key ^ a ) );
         }
         while( ++o < c.length );

         s[i++] = new String( c ).intern();

         if( ( x += m ) < z )
         {
            m = t.charAt( x );
            continue;
         }
         if( second )
         {
            break;
         }
         second = true;
         t = "";
         z = t.length();
         m = '\b';
         x = -1;
         key = 53;
      }
      
      STRINGS = s;
   }
}
