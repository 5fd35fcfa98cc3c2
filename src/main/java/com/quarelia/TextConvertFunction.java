/*
 * A registered function that converts its input text with TextUtil.convert and ignores the
 * locator. Its three super-constructor arguments come from the decoded string table: entry 1,
 * entry 2 looked up through Messages, and entry 0. The table must therefore hold those entries
 * before any instance is built.
 */
package com.quarelia;

public final class TextConvertFunction extends FunctionRegistry
{
  private static final String[] strings;

  // Decodes the packed string table
  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0013';
    int[] masks = {45, 21, 41, 20, 52, 18, 14};
    int pos = -1;
    if (packed.length() != 0) while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do
      {
        // Each char is XORed with 118 ^ masks[j % 7], so the mask repeats every seven chars.
        chars[j] = (char) (chars[j] ^ (118 ^ masks[j % 7]));
      }
      while (++j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) >= packedLength)
        break;
      segmentLength = packed.charAt(pos);
    }
    strings = decoded;
  }

  public TextConvertFunction()
  {
    super(strings[1], com.quarelia.util.Messages.lookup(strings[2]), strings[0]);
  }

  @Override public String evaluate(String input, Locator locator)
  {
    return com.quarelia.util.TextUtil.convert(input);
  }
}
