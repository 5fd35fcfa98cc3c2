/*
 * Describes an option backed by a Converter under the LABEL chart kind, which supplies title and
 * subtitle; the hint comes from Messages through a key built once when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

class LabelDescriptor extends OptionBase {

  private static final String HINT_KEY;

  static {
    // Each char is XORed with the seed and a seven-step table
    final char[] chars = "".toCharArray();
    final int seed = 24;
    int i = 0;
    // The do-while touches index zero before it tests, so this length guard keeps an empty array
    // from being indexed.
    if (chars.length > 0) do {
      // For example, at i = 9, i % 7 is 2, so that char is XORed with 24 ^ 26.
      chars[i] ^= (seed ^ (i % 7 == 0 ? 21 : i % 7 == 1 ? 61 : i % 7 == 2 ? 26 : i % 7 == 3 ? 94 : i % 7 == 4 ? 91 : i % 7 == 5 ? 32 : 23));
      i++;
    } while (i < chars.length);
    HINT_KEY = new String(chars).intern();
  }

  LabelDescriptor(final Converter source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.LABEL.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.LABEL.getSubtitle();
  }

  @Override
  public String getHint() {
    return Messages.message(HINT_KEY);
  }

  // Services and subcomponents

  final Converter source;
}
