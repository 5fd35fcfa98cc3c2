package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes how to compute tick marks for iterating over a range of long values.
 */
public class TickSequence implements IndexedValue2
{
   public TickSequence( long start, long end, double minSpacing, int divisions, boolean inclusive )
   {
      if( Double.isInfinite( minSpacing ) )
         throw new RuntimeException( STRINGS[12] );
      if( Double.isNaN( minSpacing ) )
         throw new RuntimeException( STRINGS[11] );
      divisions = Math.max( divisions, 1 );

      if( divisions == 1)
      {
         // Very wide ranges are split into two divisions
         if( (double)end - start > 5E18 )
         {
            this.overflow = true;
            divisions = 2;
         }
         else
         {
            this.overflow = false;
         }
      }
      else
      {
         this.overflow = false;
      }
      this.start = start;
      this.end = end;
      this.minSpacing = (long)Math.floor( minSpacing );
      this.divisions = divisions;
      this.inclusive = inclusive;
   }

   @Override
   public String toString()
   {
      StringBuilder b = new StringBuilder();
      b.append( "" + start + STRINGS[6] + end + STRINGS[10] + minSpacing );
      if( !inclusive )
         b.append( STRINGS[7] );
      b.append( STRINGS[0] ).append( step ).append( "" ).append( divisions ).append( STRINGS[8] );
      boolean first = true;
      for( long x : getValues() )
      {
         if( first )
            first = false; 
         else 
            b.append( ',' );
         b.append( x );
         
      }
      b.append( "" );
      String text = b.toString();
      if( Bean.getRegistryInstance() == null )
      {
         RuntimeFlags.set( "" );
      }
      return text;
   }

   public long resolve()
   {
      long result;
      try
      {
         result = computeStep();
      }
      catch( Throwable t )
      {
         if( step == 0 )
         {
            ErrorReport.log( STRINGS[2] + start + STRINGS[3] + end + STRINGS[3] + Double.doubleToRawLongBits( minSpacing ) + STRINGS[3] + divisions + STRINGS[3] + inclusive);
            step = 1;
         }
         throw t;
      }
      if( step == 0 )
      {
         ErrorReport.log( STRINGS[4] + start + STRINGS[1] + end + STRINGS[3] + Double.doubleToRawLongBits( minSpacing ) + STRINGS[3] + divisions + STRINGS[3] + inclusive);
         step = 1;
      }
      return result;
   }

   private long computeStep()
   {
      long range = end - start;
      if( range == 0 )
         return step = minSpacing;
      double uncorrectedStep = (double)range / divisions;

      sampler = new NiceNumber( Math.max( minSpacing, uncorrectedStep ), false );
      
      step = (long)sampler.ceiling();
      if( step == uncorrectedStep)
         step = (long)sampler.round();

      if( divisions == 1 && start < 0 && end >= 0 )
      {
         offset = step / 2;
         do
         {
            if( step != 1 && step != 5 && start >= -offset && end < offset )
               break;
            long originalStep = step;
            step = (long)sampler.round();
            if( originalStep == step )
            {
               double span = (double)end - start;
               System.err.println( (long)span );
               System.err.println( span );
               System.err.println( Long.MAX_VALUE );
               throw new IllegalStateException( STRINGS[5] );
            }
            offset = step / 2;
         }
         while(true);
      }

      if( divisions == 1 )
      {
         while( buildValues().length > 2 )
         {
            step = (long)sampler.round();
         }
      }

      return step;
   }

   @Override
   public Object value()
   {
      return getValues();
   }

   @Override
   public int index()
   {
      return getValues().length - 1;
   }

   public long [] getValues()
   {
      resolve();
      return buildValues();
   }

   private long [] buildValues()
   {
      double x1 = ( Math.floor( start / step ) ) * step;
      if( (x1 > start) && (divisions >= 1) )
         x1 -= step;
      double first = Math.min( start, x1 );
      double span = (double)step * divisions;
      double limit = first + ( step * (long) divisions );
      if( divisions > 1 && limit <= end && span <= Long.MAX_VALUE )
      {
         step = Math.max( step, (long)sampler.round() );
         return buildValues();
      }
      List<Long> output = new ArrayList<Long>( divisions + 1 );

      double value;
      for( value = first; ( value + offset ) <= end; )
      {
         output.add( new Long( (long)value + offset ) );
         double previous = value;
         value += step;
         if( value == previous )
            throw new IllegalStateException( STRINGS[9] );
      }
      output.add( new Long( (long)value + offset ) );
      long [] values = new long[ output.size() ];

      for( int i = 0; i < values.length; i++ )
         values[i] = output.get( i );

      return values;
   }

   private long step;
   private NiceNumber sampler;
   public final long start, end, minSpacing;
   public final int divisions;
   public final boolean inclusive;
   public final boolean overflow;
   private long offset = 0;
   private static final String[] STRINGS;
   static
   {
      String[] s = new String[13];
      int i = 0;
      String t = "";
      int z = t.length();
      char m = '\u0002';
      int x = -1;
      int key = 124;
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
                  a = 70;
                  break;
               case 1:
                  a = 52;
                  break;
               case 2:
                  a = 34;
                  break;
               case 3:
                  a = 47;
                  break;
               case 4:
                  a = 110;
                  break;
               case 5:
                  a = 35;
                  break;
               default:
                  a = 69;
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
         m = '\u0015';
         x = -1;
         key = 80;
      }
      
      STRINGS = s;
   }
}
