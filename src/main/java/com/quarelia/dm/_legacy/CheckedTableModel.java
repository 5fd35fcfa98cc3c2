/*
 * Supplies the table model for a CheckedDataTable and gives two of its columns localized names
 * taken from a key table that is built once at class load. The constructor keeps the host table,
 * and getColumnName looks up a key in lookupStrings for columns 1 and 3 and passes it to
 * Messages.get. Every other column keeps the name inherited from ItemTableModel.
 */
package com.quarelia.dm._legacy;

class CheckedTableModel extends ItemTableModel{

   CheckedTableModel( final CheckedDataTable host ) {
      this.owner = host;
   }
   
   final CheckedDataTable owner;  

   /**
    * Column 1 uses the second key and column 3 the first. Any other index, for example 2, falls
    * through to the inherited name.
    */
   public String getColumnName( int column ) {
      String result;
      switch( column ) {
         case 1 :
            result = com.quarelia.util.Messages.get( lookupStrings[1] );
            break;
         case 3 :
            result = com.quarelia.util.Messages.get( lookupStrings[0] );
            break;
         default :
            result = super.getColumnName( column );
      }
      return result;
   
   }

   // decodes the lookup strings
   static {
      String[] strings = new String[2];
      int stringNumber = 0;

      String formattedArgumentString = "";
      int stringCharCount = formattedArgumentString.length();
      int highByteCharCount = 4;

      int currentChar = -1;

      // The loop runs only when the source string is non-empty. It reads the first segment with a
      // fixed length of 4, and the char that follows each segment gives the length of the next
      // one. It stops once the read position passes the end of the source.
      if (formattedArgumentString.length() > 0) while ( true ) {
         currentChar++;
         char[] chars = formattedArgumentString.substring( currentChar, ( currentChar + highByteCharCount ) ).toCharArray();
         int substrPosition = 0;
         do {
            int key = 0;
            switch ( ( substrPosition % 7 ) ) {
               case 0 :
                  key = 49;
                  break;
               case 1 :
                  key = 104;
                  break;
               case 2 :
                  key = 70;
                  break;
               case 3 :
                  key = 123;
                  break;
               case 4 :
                  key = 81;
                  break;
               case 5 :
                  key = 116;
                  break;
               default :
                  key = 7;
            }
            // Each char is XORed with 64 combined with a key picked by its position modulo 7, so
            // positions 0 and 7 share the same key.
            chars[substrPosition] = (char)( chars[substrPosition] ^ ( 64 ^ key ) );
            substrPosition++;
         } while ( substrPosition < chars.length );

         strings[stringNumber++] = new String( chars ).intern();

         if ( ( ( currentChar += highByteCharCount ) < stringCharCount ) ) {
            highByteCharCount = formattedArgumentString.charAt( currentChar );
         }
         else {
            break;
         }
      }
      lookupStrings = strings;
      
   }

   static final private String[] lookupStrings;

}
