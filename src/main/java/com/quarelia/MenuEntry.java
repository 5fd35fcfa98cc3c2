/*
 * A drop-down entry tied to an object menu, whose label is one fixed text shared by every instance
 * and computed once when the class loads.
 */
package com.quarelia;

class MenuEntry extends DropDownComponent {
  final com.quarelia.ObjectMenu menu;

  private static final String label = decode("");

  MenuEntry(ObjectMenu menu, StyledButton parent, String text) {
    super(parent, text);
    this.menu = menu;
  }

  /**
   * XORs each char with 119 and a value that repeats every seven positions, then interns the
   * result.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    int i = 0;
    if (chars.length != 0) do {
      chars[i] ^= 119 ^ tableValue(i % 7);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static int tableValue(int index) {
    switch (index) {
      case 0:
        return 26;
      case 1:
        return 2;
      case 2:
        return 75;
      case 3:
        return 112;
      case 4:
        return 24;
      case 5:
        return 93;
      default:
        return 65;
    }
  }

  @Override
  public String getLabel() {
    return label;
  }
}
