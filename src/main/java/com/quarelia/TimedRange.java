package com.quarelia;

import java.time.Duration;
import java.util.stream.Stream;

class TimedRange extends TimedCache {

  final Integer startOffset;
  final int endOffset;

  private CountCondition startValue;
  private CountCondition endValue;

  private static final String[] TEXTS;

  // Unpacks the encoded string table.
  static {
    String[] decoded = new String[2];
    int count = 0;
    int[] mask = {33, 32, 12, 109, 110, 39, 11};
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u0007';
    int offset = -1;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        chars[pos] = (char) (chars[pos] ^ (18 ^ mask[pos % 7]));
      } while (++pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    TEXTS = decoded;
  }

  TimedRange(Duration timeToWake, Duration minTimeForRestart, Integer startOffset, int endOffset) {
    super(timeToWake, minTimeForRestart);
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    
    this.startValue = new CountCondition(this, TEXTS[1], startOffset);
    this.endValue = new CountCondition(this, TEXTS[0], endOffset);
  }
  
  @Override
  protected Stream<CountCondition> allValues() {
    return Stream.of(startValue, endValue);
  }
  
  @Override
  protected CountCondition newValue(boolean merged) {
    return merged? startValue : endValue;
  }

  @Override
  protected CountCondition mergeValues(CountCondition val1, CountCondition val2) {
    return endValue;
  }
  
}
