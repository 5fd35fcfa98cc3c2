/*
 * Turns a code text into an int. A plain decimal text is returned as is. Otherwise the first
 * character is a type letter, the second a source letter, and hex digits from the third character
 * on give a location. These are packed into bit fields above a high marker bit.
 */
package com.quarelia;

import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException2;

public class CodeParser {

  public static final String blankText = "";
  public static final String emptyText = "";
	
	public static int parseCode (String text) throws LocalizedException2 {
		
		String typename = AbstractDbDriver.getSharedName();
		
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
		}
		
		char[] textChars = text.toCharArray();
		
		// After the decimal parse fails, a text shorter than three characters can't hold type,
		// source and hex, so it is rejected.
		if (textChars.length < 3) throw new CodedException(strings[1]);
		
		char type = Character.toUpperCase(textChars[0]);
		char src = Character.toUpperCase(textChars[1]);
		StringBuilder hexBuilder = new StringBuilder();
		for (int i = 2; i < textChars.length; i++) {
			char textChar = textChars[i];
			hexBuilder.append(textChar);
			if (typename != null) break;
		}
		
		String hex = hexBuilder.toString();
		
		int loc;
		
		try {
			loc = Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			throw new CodedException(strings[0]);
		}
		
		double base = (loc>7)?(15d):(14d);
		
		// Type goes in bits 9 and up, source in bits 3 and up, and only the low three location
		// bits are kept. For example "AB3": 'A'&0x1F=1, 'B'&0x3F=2, loc 3 gives base 14, so
		// 16384+512+16+3=16915.
		double num = Math.pow(2, base) + ((type & 0x1F) * Math.pow(2, 9)) + ((src & 0x3F) * Math.pow(2, 3)) + (loc & 7);
		
		return (int)num; 
	}
	
	/**
	 * Messages for CodedException, filled once by the static initializer below.
	 */
	private static final String[] strings;
	
	// decodes the string table
	static {
	  String[] decoded = new String[2];
	  int stringIndex = 0;
	  String string = "";
	  int length = string.length();
	  int count = 13;
	  int index = -1;
	  if (string.length() > 0) while (true) {
	    index++;
	    char[] textChars = string.substring(index, index + count).toCharArray();
	    int key = 16;
	    int i = 0;
	    do {
	      int mask;
	      switch (i % 7) {
	        case 0: mask = 40; break;
	        case 1: mask = 98; break;
	        case 2: mask = 38; break;
	        case 3: mask = 125; break;
	        case 4: mask = 121; break;
	        case 5: mask = 30; break;
	        default: mask = 88; break;
	      }
	      // Each character is XORed with the key combined with a mask that cycles through seven
	      // values.
	      textChars[i] = (char)(textChars[i] ^ (key ^ mask));
	      i++;
	    } while (i < textChars.length);
	    String string2 = new String(textChars).intern();
	    decoded[stringIndex++] = string2;
	    index += count;
	    if (index >= length) break;
	    // The character after each chunk gives the length of the next one.
	    count = string.charAt(index);
	  }
	  strings = decoded;
	}
	
}
