package com.quarelia;

class Interval
{
  final long start, end;
  private static final String[] strings;

  static
  {
    String blob = "";
    int[] masks = {103, 5, 69, 113, 64, 119, 8};
    String[] decoded = new String[2];
    int count = 0;
    int length = blob.length();
    char segmentLength = '\u0007';
    int pos = -1;
    if (blob.length() != 0) while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos+segmentLength).toCharArray();
      for (int j = 0; j<chars.length; j++)
        chars[j] = (char)(chars[j] ^ (39 ^ masks[j%7]));
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos>=length) break;
      segmentLength = blob.charAt(pos);
    }
    strings = decoded;
  }

  Interval (long start, long end)
  {
    if (start<0) throw new IllegalStateException();
    if (end<0) throw new IllegalStateException();
    this.start = start;
    this.end = end;
  }

  @Override
  public int hashCode ()
  {
    return (int)(11*start + 13*end);
  }

  @Override
  public boolean equals (Object other)
  {
    if (!(other instanceof Interval)) return false;
    Interval oi = (Interval)other;
    if (end!=oi.end) return false;
    if (start!=oi.start) return false;
    return true;
  }

  @Override
  public String toString ()
  {return strings[0]+start+strings[1]+end;}
  
}
