/*
 * Singleton ComponentIcon that hands escaping, unescaping and parsing to DefaultIcons and gives
 * fixed texts from a seven-entry table built when the class is loaded. describe uses the inherited
 * description for object nodes and fixed texts for boolean and null nodes. For any other node it
 * reads an int: above 255 a fixed text is returned, otherwise a prefix text followed by the
 * number. INSTANCE is created at the end of the static block, after the table is filled.
 */
package com.quarelia;

import com.quarelia.util.TypeTokens;

public final class ValueTextFormatter extends ComponentIcon {

  public final static ValueTextFormatter INSTANCE;

  private ValueTextFormatter() {
  }

  @Override
  public String escape(final String text) {
    return DefaultIcons.escape(text);
  }

  @Override
  public String unescape(final String text) {
    return DefaultIcons.unescape(text);
  }

  @Override
  public IdentifierSequence parse(final String description) {
    return DefaultIcons.parseIdentifier(description);
  }

  @Override
  public String describe(final AbstractNode data, final int row) {
    if (data.getType() == TypeTokens.OBJECT) {
      return super.describe(data, row);
    }
    else if (data.getType() == TypeTokens.BOOLEAN) {
      return texts[4];
    }
    else if (data.getType() == TypeTokens.NULL) {
      return texts[6];
    }
    else {
      // Example: 42 gives texts[3] followed by "42"; 300 gives texts[1].
      final int i = intValueOf(data, row);
      if (i > 255) {
        return texts[1];
      }
      else {
        return texts[3] + i + "";
      }
    }
  }

  @Override
  public String getLabel() {
    return texts[0];
  }

  @Override
  public String getNullText() {
    return texts[5];
  }

  @Override
  public String getEmptyText() {
    return texts[2];
  }

  /**
   * All seven entries are used: 0 label, 1 large number, 2 empty, 3 number prefix, 4 boolean, 5
   * null text, 6 null type.
   */
  private static final String[] texts;

  static {
    // Two packed blocks are read in chunks, and each chunk is XORed with its block's seed combined
    // with a mask that cycles every seven positions. The first chunk of a block has a fixed
    // length; each later length is the character that follows the chunk before it, and the pos++
    // at the top of the loop skips that character.
    final String[] decoded = new String[7];
    int count = 0;
    // two packed blocks of length-prefixed chunks, each block decoded with its own seed
    String packed = "";
    int packedLength = "".length();
    int chunkLength = 4;
    int pos = -1;
    int seed = 87;
    boolean lastBlock = false;
    if (packedLength != 0) while (true) {
      pos++;
      final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        final int mask;
        switch (j % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 62;
            break;
          default:
            mask = 94;
            break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      } while (chars.length > j);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
      }
      else if (lastBlock) {
        break;
      }
      else {
        packed = "";
        packedLength = "".length();
        chunkLength = 7;
        pos = -1;
        seed = 117;
        lastBlock = true;
      }
    }
    texts = decoded;
    INSTANCE = new ValueTextFormatter();
  }

}
