package com.quarelia.datamodel;

import com.quarelia.dm.Statistics;
import java.util.List;

public class FieldValue<FIELD extends AbstractConfigNode> extends Limit<FIELD>
{
  private static final String[] TEXT;

  static
  {
    String[] strings = new String[2];
    decode("", '\u000f', 31, strings, 0);
    TEXT = strings;
  }

  //============================================================================================================

  public FieldValue(FIELD source)
  {
    super(source);
  }

  public FieldValue(FIELD source, int position, Statistics<Number> stats, int key)
  {
    super(source, position, stats, key);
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
    if (keyframe)
      stats.add(value);
    dest.add((Double) value.doubleValue());
  }

  //============================================================================================================

  @Override
  public Limit withPosition(int position)
  {
    return new FieldValue<>(source, position, stats, key);
  }

  @Override
  public FieldValue withField(FIELD field)
  {
    return new FieldValue<>(field, position, stats, key);
  }

  @Override
  public FieldValue copy()
  {
    return new FieldValue<>(source, position, stats, key);
  }

  @Override
  public String toString()
  {
    return TEXT[0] + source + TEXT[1] + position;
  }

  @Override
  public boolean isConstant()
  {
    return true;
  }

  @Override
  public String getLabel()
  {
    return source.name;
  }

  public Statistics<Number> getAdjuster()
  {
    return this.stats;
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
        chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
        index++;
      }
      while (index < chars.length);
      out[count++] = new String(chars).intern();

      int next = start + length;
      if (next >= packed.length())
        return count;
      length = packed.charAt(next);
      start = next + 1;
    }
  }

  private static int mask(int index)
  {
    switch (index % 7)
    {
      case 0:
        return 80;
      case 1:
        return 119;
      case 2:
        return 24;
      case 3:
        return 25;
      case 4:
        return 49;
      case 5:
        return 50;
      default:
        return 53;
    }
  }

}
