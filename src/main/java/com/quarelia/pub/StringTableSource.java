/*
 * Option of the string-table kind, whose title and subtitle come from ChartKind.STRING_TABLE. Its
 * hint is built by joining messages looked up through Messages.lookup with separators taken from
 * the labels array. That array is decoded once when the class is initialised: unpack splits each
 * packed blob into length-prefixed segments, and decode XORs every segment back into a string.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

 class StringTableSource extends OptionBase  {
    
    StringTableSource(final TextSourceOwner owner) {
      this.owner = owner;
    }
    
    final TextSourceOwner owner;
    
    @Override
    protected String getSubtitle() {
      return ChartKind.STRING_TABLE.getSubtitle();
    }
    
    @Override
    protected String getTitle() {
      return ChartKind.STRING_TABLE.getTitle();      
    }
    
    
    
    
    @Override
    protected String getHint() {
      
      StringBuilder b = new StringBuilder();
      
      {
        String[] L = labels;
        
        // Entries 2, 9, 7, 6, 5, 4 and 8 serve as message keys resolved by Messages.lookup, while
        // entries 1, 3 and 0 are appended as they are between them, with entry 0 used three times.
        b.append(Messages.lookup(L[2])).append(L[1]).append(Messages.lookup(L[9])).append(" ");
        
        b
        .append(Messages.lookup(L[7])).append(L[3]);          
        
        b
        .append(Messages.lookup(L[6])).append(L[0]);
        
        b
        .append(Messages.lookup(L[5])).append(L[0]);
        
        b
        .append(Messages.lookup(L[4])).append(L[0]);
        
        b
        .append(Messages.lookup(L[8])).append("");
      }
      
      
      return b.toString();
    }
    
    private static final String[] labels;

    static {
      // The array holds ten slots. The first unpack call starts with a segment of length 2 and key
      // 12, and the second picks up at the count the first returned, starting with a segment of
      // length 28 and key 1.
      String[] decoded = new String[10];
      int count = unpack("", 2, 12, decoded, 0);
      unpack("", 28, 1, decoded, count);
      labels = decoded;
    }

    // Splits a blob of length-prefixed segments (the first length is given) and decodes each segment.
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
      int end = packed.length();
      int segmentLength = firstLength;
      int pos = 0;
      // An empty blob adds nothing and returns count unchanged, so a later call fills from the
      // same slot.
      if (packed.length() == 0) return count;
      while (true) {
        out[count++] = decode(packed.substring(pos, pos + segmentLength), key);
        pos += segmentLength;
        if (pos >= end) {
          return count;
        }
        // The char that follows each segment gives the length of the next one. For example, with a
        // first length of 2 on a seven-char blob whose char 2 is 4, the segments are chars 0–1 and
        // 3–6, and count rises by 2. A length that runs past the end makes substring throw, and
        // more segments than out can hold make the store throw.
        segmentLength = packed.charAt(pos);
        pos++;
      }
    }

    // XORs every char with the key and a mask that repeats every seven chars.
    private static String decode(String segment, int key) {
      char[] chars = segment.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 106;
            break;
          case 3:
            mask = 45;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 5;
            break;
          default:
            mask = 117;
            break;
        }
        // At i = 0, mask is 127, so with key 12 each char there is XORed with 12 ^ 127 = 115.
        // Running decode again with the same key restores the input.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      return new String(chars).intern();
    }
    
  }
