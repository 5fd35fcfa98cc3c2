package com.quarelia.util;

import org.apache.commons.lang3.text.translate.EntityArrays;

/**
 * The lookup tables of {@link TextNormalizer}: each maps characters to what the normalized text has in their place.
 * The HTML tables are those of commons-lang's EntityArrays.
 */
final class CharMaps {

  private CharMaps() {
  }

  /** The characters that markup reserves (quote, ampersand, angle brackets) to their entities. */
  static CharSequence[][] getBasicEscape() {
    return EntityArrays.BASIC_ESCAPE();
  }

  /** The symbols, Greek letters and typographic characters of HTML 4.0 to their entities. */
  static CharSequence[][] getExtendedEscape() {
    return EntityArrays.HTML40_EXTENDED_ESCAPE();
  }

  /** The characters of ISO 8859-1 above ASCII to their entities. */
  static CharSequence[][] getIsoEscape() {
    return EntityArrays.ISO8859_1_ESCAPE();
  }

  /** Unicode's line and paragraph separators, special spaces and invisible characters to their plain forms. */
  static CharSequence[][] getUnicodeEscape() {
    return new CharSequence[][] {
        { "\u2028", "\n" },
        { "\u2029", "\n" },
        { "\u2007", " " },
        { "\u202F", " " },
        { "\u200B", "" },
        { "\uFEFF", "" },
    };
  }
}
