package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.nio.charset.Charset;

public class CsvFormat {

  public final static char COMMA = (char)44;  // ,
  public final static char QUOTE = (char)34;  // "

  public final static char DECIMAL_POINT = '.';

  /**
   * The character set for saved CSV files
   */
  public static final Charset CHARSET = com.quarelia.util.Charsets.UTF8Alias;

  public static String getTypeName(DataType2 dataType) throws IllegalStateException {
    switch (dataType) {
      case STRING:
        return typeNames[3];
      case BOOLEAN:
        return typeNames[4];
      case LONG:
        return typeNames[1];
      case ENUM:
        return typeNames[0];
    }
    throw new IllegalStateException(typeNames[2]);
  }

  private static final String[] typeNames;
   static {
     String[]
       stringArray = new String[5];
     int
       setIndex = 0, pointer = -1, code = 106;
     String
       packed = "";
     int
       charCount = packed.length();
     char
       character = '\r';
     boolean
       lastPart = false;
     if (packed.length() > 0) while (true) {
       pointer++;
       char[] chars = packed.substring(pointer, pointer + character).toCharArray();
       int n = 0;
       do {
         char key;
         switch (n % 7) {
         case 0: key='v';break;
         case 1: key='P';break;
         case 2: key='5';break;
         case 3: key='p';break;
         case 4: key='/';break;
         case 5: key='R';break;
         default: key='F';break;
         }
         chars[n] = (char)(chars[n] ^ (code ^ key));
         n++;
       } while (n < chars.length);
       stringArray[setIndex++] = new String(chars).intern();
       if ((pointer += character) < charCount) {
         character = packed.charAt(pointer);
       } else if (!lastPart) {
         // second packed block, decoded with its own code
         packed = "";
         charCount = packed.length();
         character = '\u0007';
         pointer = -1;
         code = 44;
         lastPart = true;
       } else {
         break;
       }
     }
     typeNames = stringArray;
  }

}
