/*
 * Describes an option backed by a ViewModel under the VERSION chart kind and marks itself the
 * default. A static block fills a 13-slot string array once, at class load. getHint joins those
 * strings in a fixed order: some pass through Messages as keys, others are appended as they are,
 * and spaces go between groups. getHint also reads Environment.getFlag and calls Bean.process with
 * a two-slot array when the flag is null.
 */
package com.quarelia.pub;

import com.quarelia.ViewModel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

class VersionDescriptor extends OptionBase {

  private static final String[] HINT_PARTS;

  static {
    // Two packed literals of length-prefixed chunks; each char is XORed with the seed and a seven-step table
    final String[] parts = new String[13];
    int count = 0;
    String packed = "";
    int chunkLength = 23;
    int seed = 25;
    boolean lastLiteral = false;
    int position = 0;
    // Each pass transforms one chunk. After it, the literal's next char gives the next chunk's
    // length. When the first literal runs out, the second is loaded with chunk length 8 and seed
    // 121, and once the second runs out the loop breaks.
    if (packed.length() > 0) while (true) {
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        chars[i] ^= (seed ^ (i % 7 == 0 ? 59 : i % 7 == 1 ? 14 : i % 7 == 2 ? 28 : i % 7 == 3 ? 119 : i % 7 == 4 ? 73 : i % 7 == 5 ? 63 : 2));
        i++;
      } while (i < chars.length);
      parts[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packed.length()) {
        chunkLength = packed.charAt(position);
        position++;
      } else if (!lastLiteral) {
        packed = "";
        chunkLength = 8;
        seed = 121;
        lastLiteral = true;
        position = 0;
      } else {
        break;
      }
    }
    HINT_PARTS = parts;
  }

  VersionDescriptor(final ViewModel source) {
    this.source = source;
  }

  @Override
  protected boolean isDefault() {
    return true;
  }

  @Override
  public String getTitle() {
    return ChartKind.VERSION.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.VERSION.getSubtitle();
  }

  @Override
  public String getHint() {
    final StringBuilder s = new StringBuilder();
    s.append(Messages.message(HINT_PARTS[1]));
    s.append(HINT_PARTS[11]);
    s.append(Messages.message(HINT_PARTS[3]));
    s.append(" ");
    s.append(Messages.message(HINT_PARTS[6])).append(HINT_PARTS[12]);
    s.append(Messages.message(HINT_PARTS[8])).append(HINT_PARTS[5]);
    final String name = Environment.getFlag();
    s.append(Messages.message(HINT_PARTS[10])).append("");
    s.append(HINT_PARTS[9]);
    s.append(Messages.message(HINT_PARTS[4]));
    s.append(" ");
    s.append(Messages.message(HINT_PARTS[2])).append(HINT_PARTS[5]);
    s.append(Messages.message(HINT_PARTS[0])).append(HINT_PARTS[5]);
    s.append(Messages.message(HINT_PARTS[7])).append("");
    final String hint = s.toString();
    if (name == null) {
      Bean.process(new String[2]);
    }
    return hint;
  }

  // Services and subcomponents

  final ViewModel source;

}
