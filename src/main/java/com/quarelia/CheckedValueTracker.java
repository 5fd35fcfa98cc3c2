/*
 * Extends PolygonShape with a growable list of double values, appended by addValue and read back
 * by index through getValue. Its reset first runs the parent reset and then checks that the number
 * of stored values equals the inherited count field. When they differ it throws
 * IllegalStateException naming both numbers, so callers must add exactly count values before
 * calling reset. The two message parts come from the static table filled at class load.
 */
package com.quarelia;

import com.quarelia.util.DoubleVector;
import com.quarelia.util.ResetException;

public class CheckedValueTracker extends PolygonShape {
   private final DoubleVector values = new DoubleVector();

   private static final String[] strings;

   // decodes the packed message texts once at class load
   static {
      // Two slots, one for each message part that reset joins around the numbers.
      final String[] decoded = new String[ 2 ];
      int index = 0;
      final String packed = "";
      final int packedLength = packed.length();
      int chunkLength = 37;
      int pos = -1;
      // Each chunk is XORed char by char with one of seven masks, picked by position modulo 7 and
      // combined with 60; the char right after a chunk gives the next chunk's length.
      if( packedLength > 0 ) while( true ) {
         pos++;
         final char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
         int j = 0;
         do {
            final int mask;
            switch( j % 7 ) {
               case 0:
                  mask = 72;
                  break;
               case 1:
                  mask = 113;
                  break;
               case 2:
                  mask = 127;
                  break;
               case 3:
                  mask = 17;
                  break;
               case 4:
                  mask = 27;
                  break;
               case 5:
                  mask = 93;
                  break;
               default:
                  mask = 13;
                  break;
            }
            chars[ j ] = (char) ( chars[ j ] ^ ( 60 ^ mask ) );
            j++;
         } while( j < chars.length );
         decoded[ index++ ] = new String( chars ).intern();
         pos += chunkLength;
         // Stops once the position reaches or passes the end of the packed text.
         if( pos >= packedLength )
            break;
         chunkLength = packed.charAt( pos );
      }
      strings = decoded;
   }

   public double getValue( final int index ) {
      return this.values.get( index );
   }

   public void addValue( final double d ) {
      this.values.add( d );
   }

   @Override
   public void reset() throws ResetException {
      super.reset();
      // For example, count 3 with two values added throws with a message built from 3 and 2; the
      // parent reset has already run by then.
      if( this.values.size() != this.count )
         throw new IllegalStateException( strings[ 0 ] + this.count + strings[ 1 ] + this.values.size() );
   }
}
