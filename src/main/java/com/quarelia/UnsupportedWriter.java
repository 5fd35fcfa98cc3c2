/*
 * A raster-type block whose read always fails by throwing CodedException with a message fixed in a
 * static field at class load. It also holds a static config string with a plain setter and getter.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.util.CodedException;

public class UnsupportedWriter extends AbstractBlock {

   private static String configValue;

   private static final String message;

   static {
      if ( getConfigValue() != null ) {
         setConfigValue( "" );
      }
      // decodes the packed message text once at class load
      final char[] chars = "".toCharArray();
      int j = 0;
      // Each char is XORed with one of seven masks, picked by position modulo 7 and combined with
      // 120, and the result is interned.
      if (chars.length != 0) do {
         final int mask;
         switch ( j % 7 ) {
            case 0:
               mask = 103;
               break;
            case 1:
               mask = 101;
               break;
            case 2:
               mask = 92;
               break;
            case 3:
               mask = 68;
               break;
            case 4:
               mask = 30;
               break;
            case 5:
               mask = 49;
               break;
            default:
               mask = 105;
               break;
         }
         chars[ j ] = (char) ( chars[ j ] ^ ( 120 ^ mask ) );
         j++;
      } while ( j < chars.length );
      message = new String( chars ).intern();
   }

   @Override
   public FeatureType getType() {
      return FeatureType.RASTER;
   }

   @Override
   protected void read( BinaryReader b, boolean big, boolean signed, long unsignedLimit ) throws IOException {
      // All arguments are ignored and nothing is read from b.
      throw new CodedException( message );
   }

   public static void setConfigValue( String configValue ) {
      UnsupportedWriter.configValue = configValue;
   }

   public static String getConfigValue() {
      return configValue;
   }

}
