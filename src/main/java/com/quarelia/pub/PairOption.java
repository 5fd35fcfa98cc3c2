/*
 * Option entry for a ViewModel owner with ChartKind.PAIR's title and subtitle; its hint is the
 * Messages lookups of two keys joined by one space, both unpacked once from a single packed string
 * by the static block.
 */
package com.quarelia.pub;

import com.quarelia.ViewModel;

import com.quarelia.util.Messages;

class PairOption extends OptionBase {
  
  final ViewModel owner;
  
  PairOption(ViewModel owner) {
    this.owner = owner;
  }
  
  @Override
  public String getSubtitle() {
    return ChartKind.PAIR.getSubtitle();
  }
  
  @Override
  public String getTitle() {
    return ChartKind.PAIR.getTitle();
  }
  
  @Override
  public String getHint() {
    // Relies on the static block having filled both slots of texts; a slot the loop did not fill
    // stays null and is passed to Messages.lookup unchanged.
    return Messages.lookup(texts[0]) + " " + Messages.lookup(texts[1]);
  }
  
  private static final String[] texts;

  // Unpacks the encoded strings: each chunk is XOR-decoded, and the char after a chunk gives the next chunk's length.
  static {
    String packed = "";
    String[] decoded = new String[2];
    int count = 0;
    int start = 0;
    // The first chunk's length is the char constant itself; every later chunk's length is read
    // from the char that follows the previous chunk in packed.
    int chunkLength = '@';
    // The loop runs only for a non-empty packed string, and it may produce at most two chunks
    // because decoded has only two slots.
    if (packed.length() > 0) while (true) {
      char[] chars = packed.substring(start, start + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 55;
            break;
          case 4:
            mask = 109;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 108;
            break;
        }
        // Each char is XORed with 30 XORed with a mask picked by index modulo 7, restarting at
        // index 0 for every chunk; for example index 8 of a chunk uses case 1's mask.
        chars[i] = (char) (chars[i] ^ (30 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      // Moving start past the chunk either ends the loop at the string's end or lands on the next
      // length char; for a first chunk of length L at 0, the length char sits at L and the next
      // chunk starts at L+1.
      start += chunkLength;
      if (start >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(start);
      start++;
    }
    texts = decoded;
  }
  
}
