/*
 * Describes an option backed by a ToolModel under the CAPTION chart kind, which supplies title and
 * subtitle; the hint comes from Messages through a key built once when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

class CaptionDescriptor extends OptionBase {

  private static final String HINT_KEY;

  static {
    // Each char is XORed with the seed and a seven-step table
    final char[] chars = "".toCharArray();
    final int seed = 126;
    int i = 0;
    // The do-while touches index zero before it tests, so this length guard keeps an empty array
    // from being indexed.
    if (chars.length > 0) do {
      // For example, at i = 8, i % 7 is 1, so that char is XORed with 126 ^ 58.
      chars[i] ^= (seed ^ (i % 7 == 0 ? 95 : i % 7 == 1 ? 58 : i % 7 == 2 ? 115 : i % 7 == 3 ? 111 : i % 7 == 4 ? 89 : i % 7 == 5 ? 49 : 99));
      i++;
    } while (i < chars.length);
    HINT_KEY = new String(chars).intern();
  }

  CaptionDescriptor(final ToolModel source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.CAPTION.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.CAPTION.getSubtitle();
  }

  @Override
  public String getHint() {
    return Messages.message(HINT_KEY);
  }

  // Services and subcomponents

  final ToolModel source;
}
