/*
 * Model builder for sentiment analysis output: configure registers input column 0 and one or two
 * double-valued constant columns on the block's first output name, the extra one only when
 * per-sentence polarity is requested. Column names come from a string table filled once in the
 * static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

class PolarityBuilder extends AbstractModelBuilder<SentimentAnalysisOptions> {
  final com.quarelia.dm.SentimentAnalysisTask context;
  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    String packed = "";
    int count = 0;
    int pos = 0;
    int length = 9;
    // each chunk of the packed table is preceded by its length
    if (packed.length() > 0) while (true) {
      decoded[count++] = decode(packed.substring(pos, pos + length).toCharArray());
      pos += length;
      if (pos >= packed.length()) {
        break;
      }
      length = packed.charAt(pos);
      pos++;
    }
    strings = decoded;
  }

  private static String decode(char[] chars) {
    int[] masks = {32, 5, 100, 60, 31, 86, 113};
    int i = 0;
    do {
      chars[i] = (char) (chars[i] ^ (92 ^ masks[i % 7]));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  PolarityBuilder(com.quarelia.dm.SentimentAnalysisTask context) {
    super();
    this.context = context;
  }

  @Override
  public void configure(SentimentAnalysisOptions moduleOptions) {
    // Registered first, so column 0 leads each row; being column-based it also sets fixed, so the
    // caller's cache is used.
    addInt(0);
    if (moduleOptions.polarityPerSentence) {
      // Registered before the strings[0] column, so when present it sits between column 0 and that
      // column.
      addSimple(strings[1], DataType2.DOUBLE, ExtendedMetaUtils.nullEntry());
    }
    addSimple(strings[0], DataType2.DOUBLE, ExtendedMetaUtils.nullItem());
  }
}
