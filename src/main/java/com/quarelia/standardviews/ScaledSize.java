/*
 * Extends BaseSize with a second scale value and a text form that includes it.
 */
package com.quarelia.standardviews;

public class ScaledSize extends BaseSize
{
  double scale2;
  private static final String[] labels;
  
  // decodes the label keys: length-prefixed chunks of one encoded string
  static {
    String[] s = new String[3];
    int i = 0;
    String str = "";
    int length = "".length();
    char c = '\002';
    int[] mask = {19, 71, 17, 99, 93, 63, 100};
    int pos = -1;
    // Chunks are decoded only while the source has length. Each is XORed with 62 XOR a seven-entry
    // cycling mask; the first chunk is 2 long, and each later length is read from the source.
    while (length > 0) {
      pos++;
      char[] chars = str.substring(pos, pos + c).toCharArray();
      int k = 0;
      do {
        chars[k] = (char) (chars[k] ^ (62 ^ mask[k % 7]));
        k++;
      } while (k < chars.length);
      s[i++] = new String(chars).intern();
      if ((pos += c) < length) {
        c = str.charAt(pos);
      } else {
        break;
      }
    }
    labels = s;
  }
  
  @Override
  public String toString() {
    // Joins the labels in order 1, 2, 0 with width, scale2 and scale between them; width and scale
    // are inherited from BaseSize.
    return labels[1] + this.width + labels[2] + this.scale2 + labels[0] + this.scale + "";
  }
}
