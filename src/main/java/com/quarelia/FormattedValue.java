/*
 * Base for a value made of text, a required flag and format settings. Subclasses build a
 * java.text.Format from the current field values. validate refuses null or empty text with a
 * MessageException.
 */
package com.quarelia;

import java.text.Format;

import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageException;

public abstract class FormattedValue {
  
  public String text;
  public boolean required;
  public FormatSettings settings;

  /**
   * Leaves every field at its default, so validate fails until text is assigned.
   */
  public FormattedValue() { }

  public FormattedValue(String text, boolean required, FormatSettings settings) {
    this.text = text;
    this.required = required;
    this.settings = settings;
  }

  public void validate() throws AppException {
    if ((this.text == null) || (this.text.length() == 0)) {
      throw new MessageException(MSG);
    }
  }

  /**
   * Implementations read the public fields when called, so a field changed later affects the next
   * format built (see TimeZoneFormattedValue).
   */
  protected abstract Format createFormat();

  private static final String MSG = decode("");

  // Strings are stored XOR-encoded and decoded on class load.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 57;
        break;
      case 1:
        mask = 126;
        break;
      case 2:
        mask = 2;
        break;
      case 3:
        mask = 59;
        break;
      case 4:
        mask = 24;
        break;
      case 5:
        mask = 110;
        break;
      default:
        mask = 79;
        break;
      }
      // Each char is XORed with a fixed key combined with a mask that cycles every seven
      // positions, so the same step applied twice gives back the input.
      chars[i] = (char) (chars[i] ^ (61 ^ mask));
    }
    return new String(chars).intern();
  }
}
