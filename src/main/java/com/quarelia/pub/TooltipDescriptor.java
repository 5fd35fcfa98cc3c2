/*
 * Describes an option backed by a CaptionModel under the TOOLTIP chart kind, which supplies title
 * and subtitle; the hint comes from Messages through a key built once when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

class TooltipDescriptor extends OptionBase {

  private static final String HINT_KEY;

  static {
    // Each char is XORed with the seed and a seven-step table
    final char[] chars = "".toCharArray();
    final int seed = 75;
    int i = 0;
    // The do-while touches index zero before it tests, so this length guard keeps an empty array
    // from being indexed.
    if (chars.length > 0) do {
      // For example, at i = 10, i % 7 is 3, so that char is XORed with 75 ^ 57.
      chars[i] ^= (seed ^ (i % 7 == 0 ? 100 : i % 7 == 1 ? 49 : i % 7 == 2 ? 114 : i % 7 == 3 ? 57 : i % 7 == 4 ? 115 : i % 7 == 5 ? 59 : 5));
      i++;
    } while (i < chars.length);
    HINT_KEY = new String(chars).intern();
  }

  TooltipDescriptor(final CaptionModel source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.TOOLTIP.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.TOOLTIP.getSubtitle();
  }

  @Override
  public String getHint() {
    return Messages.message(HINT_KEY);
  }

  // Services and subcomponents

  final CaptionModel source;
}
