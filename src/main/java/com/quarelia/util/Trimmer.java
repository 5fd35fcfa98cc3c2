package com.quarelia.util;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.text.translate.CharSequenceTranslator;

/**
 * Drops the white space at the start and at the end of the text ({@link TextNormalizer}).
 */
class Trimmer extends CharSequenceTranslator {

  @Override
  public int translate(CharSequence input, int index, Writer out) throws IOException {
    if (!Character.isWhitespace(input.charAt(index))) {
      return 0;
    }
    int start = 0;
    while (start < input.length() && Character.isWhitespace(input.charAt(start))) {
      start++;
    }
    if (index < start) {
      return 1;
    }
    int end = input.length();
    while (end > start && Character.isWhitespace(input.charAt(end - 1))) {
      end--;
    }
    return index >= end ? 1 : 0;
  }
}
