package com.quarelia.datamodel;

public class PairedSpan extends BasePair<Range> {

  private static final String[] MESSAGES;

  static {
    // Packed encoded strings: the first has a fixed length, each later one is preceded by its length char.
    String packed = "";
    String[] strings = new String[2];
    int count = 0;
    int start = 0;
    int length = 5;
    if (!packed.isEmpty()) while (true) {
      strings[count++] = decode(packed.substring(start, start + length));
      start += length;
      if (start >= packed.length()) {
        break;
      }
      length = packed.charAt(start);
      start++;
    }
    MESSAGES = strings;
  }
  
  /**
   * Create an empty paired span.
   */
  public PairedSpan() {
    this(new Range(), new Range());
  }

  public PairedSpan(BasePair<Value> valuePair, Limit start, IndexedItemList stop) {
    this(new Range(valuePair.first, IndexedItemList.of(start)), new Range(valuePair.second, stop));
  }
  
  public PairedSpan(BasePair<Range> rangePair) {
    this(rangePair.first, rangePair.second);
  }
  
  public PairedSpan(ModelInput span) {
    this(span.getPredictorMatrix(), span.getResponseMatrix());
  }
  
  public PairedSpan(Range first, Range second) {
    super(first, second);
    
    if (first.getColumns() != second.getColumns()) {
      int ca = first.getColumns();
      int cb = second.getColumns();
      throw new IllegalArgumentException(MESSAGES[1] + ca + MESSAGES[0] + cb + "");
    }
  }
  
  /**
   * The number of samples in the span: the dimension that its two parts share (the constructor checks it).
   */
  public int count() {
    return first.getColumns();
  }

  /**
   * Extend this span, in place, to contain all of 'other'
   * @return the rows and columns of the joined span
   */
  public RowSelection join(PairedSpan other) {
    first.merge(other.first);
    return second.merge(other.second);
  }

  /**
   * Return a subinterval of the Span
   */
  public PairedSpan subrange(int loInclusive, int hiExclusive) {
    Range firstRange = new Range(this.first.sliceColumns(loInclusive, hiExclusive), this.first.getVariables());
    Range secondRange = new Range(this.second.sliceColumns(loInclusive, hiExclusive), this.second.getVariables());
    return new PairedSpan(firstRange, secondRange);
  }

  /**
   * Creates a span shaped like the first term and joins every term into it.
   *
   * @return the joined span, or null when there are no terms
   */
  public static PairedSpan span(PairedSpan... terms) {
    if (terms.length == 0) {
      return null;
    }

    Range firstRange = new Range(0, terms[0].first.getRows(), terms[0].first.getVariables());
    Range secondRange = new Range(0, terms[0].second.getRows(), terms[0].second.getVariables());
    PairedSpan result = new PairedSpan(firstRange, secondRange);

    for (int i = 0; i < terms.length; i++) {
      result.join(terms[i]);
    }
    return result;
  }

  // Each char is XORed with a position-dependent key.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 7) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 81;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 12;
          break;
        case 4:
          key = 125;
          break;
        case 5:
          key = 47;
          break;
        default:
          key = 17;
          break;
      }
      chars[i] = (char) (chars[i] ^ (21 ^ key));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
