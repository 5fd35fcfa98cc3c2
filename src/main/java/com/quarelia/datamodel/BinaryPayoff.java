/*
 * Scores a numeric field value as a 0/1 payoff. collectValues takes the vector entry at the
 * source's depth and passes it to collectValue. collectValue yields 1.0 when the value's integer
 * part equals target, appends the result to dest and, on keyframes, also adds it to stats.
 * withPosition, withField and copy build new instances that carry the same target, stats and key.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.dm.BinaryTokenSpec;
import com.quarelia.dm.Statistics;

import com.quarelia.bean.Bean;

public class BinaryPayoff extends Limit<BinaryTokenSpec> implements Collector2<BinaryTokenSpec>
{
  /**
   * Token id being tested; it is also the key for the source's token text, for the valueAt maximum
   * and for the levelAt minimum.
   */
  public final long target;

  private static final String[] TEXT;

  static
  {
    String[] strings = new String[4];
    // The second decode call starts at the count the first call returned, so both texts fill
    // strings in sequence.
    int count = decode("", '\u001d', 27, strings, 0);
    decode("", '\t', 51, strings, count);
    TEXT = strings;
  }
  
  //============================================================================================================

  public BinaryPayoff(BinaryTokenSpec source, long target)
  {
    super(source);
    this.target = target;
  }
  
  protected BinaryPayoff(BinaryTokenSpec source, long target, int position, Statistics<Number> stats, int key)
  {
    super(source, position, stats, key);
    this.target = target;
  }
  
  //============================================================================================================

  @Override
  public void collectValues(List<Double> dest, List<Number> vector, boolean keyframe)
  {
    collectValue(dest, vector.get(source.depth), keyframe);
  }

  @Override
  public void collectValue(List<Double> dest, Number value, boolean keyframe)
  {
    int id = value.intValue();
    int[] markers = Limit.getBuffer();
    // For a Double, intValue truncates toward zero: with target 3, a value of 3.9 gives payoff 1.0
    // and 2.99 gives 0.0.
    double payoff = (id == target) ? 1.0 : 0.0;
    // Every value reaches dest, but only keyframe values update the statistics.
    if (keyframe)
      stats.add(payoff);
    dest.add((Double) payoff);
    if (markers == null)
      Bean.setLabels(new String[3]);
  }
  
  //============================================================================================================

  @Override
  public BinaryPayoff withPosition(int position)
  {
    return new BinaryPayoff(source, target, position, stats, key);
  }
  
  @Override
  public BinaryPayoff withField(BinaryTokenSpec field)
  {
    return new BinaryPayoff(field, target, position, stats, key);
  }
  
  @Override
  public BinaryPayoff copy()
  {
    return new BinaryPayoff(source, target, position, stats, key);
  }

  @Override
  public String toString()
  {
    String valueText = source.getToken((Long) target);
    return TEXT[0] + source + TEXT[2] + target + TEXT[1] + valueText + TEXT[3] + position;
  }

  @Override
  public boolean isConstant()
  {
    return false;
  }

  @Override
  public String getLabel()
  {
    return source.name+" "+source.getToken((Long) target);
  }

  @Override
  public double getMax()
  {
    return source.valueAt(target);
  }

  @Override
  public double getMin()
  {
    return source.levelAt(target);
  }
  
  //============================================================================================================

  // Splits a packed text into segments (each later length stored in the char before its segment)
  // and unmasks every segment.
  private static int decode(String packed, int length, int seed, String[] out, int count)
  {
    int start = 0;
    if (packed.isEmpty()) return count;
    while (true)
    {
      char[] chars = packed.substring(start, start + length).toCharArray();
      int index = 0;
      do
      {
        // XOR with seed ^ mask(index) undoes itself, so the same step both masks and unmasks a
        // char.
        chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
        index++;
      }
      while (index < chars.length);
      out[count++] = new String(chars).intern();

      int next = start + length;
      // A segment that ends exactly at the text's end finishes decoding; otherwise one length char
      // must follow it.
      if (next >= packed.length())
        return count;
      length = packed.charAt(next);
      start = next + 1;
    }
  }

  /**
   * Masks repeat every seven indices, so index 7 reuses the value for index 0.
   */
  private static int mask(int index)
  {
    switch (index % 7)
    {
      case 0:
        return 44;
      case 1:
        return 8;
      case 2:
        return 101;
      case 3:
        return 26;
      case 4:
        return 105;
      case 5:
        return 53;
      default:
        return 101;
    }
  }
  
}
