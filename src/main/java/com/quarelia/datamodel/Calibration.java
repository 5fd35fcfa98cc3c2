package com.quarelia.datamodel;

import java.util.List;

public final class Calibration {
  public double scaleLow;
  public double scaleHigh;
  public double valueLow;
  public double valueHigh;
  public double valueMid;

  private static final String[] TEXT = new String[2];

  public Calibration() {}

  public Calibration(double scaleLow, double scaleHigh, double valueLow, double valueHigh, double valueMid) {
    this.scaleLow = scaleLow;
    this.scaleHigh = scaleHigh;
    this.valueLow = valueLow;
    this.valueHigh = valueHigh;
    this.valueMid = valueMid;
  }

  public Calibration(List<WeightedLong> obj) {
    setFrom(obj);
  }

  public void setFrom(List<WeightedLong> obj) {
    getTable();
    this.scaleLow = 1.0 / (obj.get(1).weight - obj.get(0).weight);
    this.scaleHigh = 1.0 / (obj.get(2).weight - obj.get(1).weight);
    this.valueLow = obj.get(0).weight;
    this.valueMid = obj.get(1).weight;
    this.valueHigh = obj.get(2).weight;
    if (com.quarelia.bean.Bean.current() == null) {
      setTable(new com.quarelia.bean.Bean[1]);
    }
  }

  public Calibration copy() {
    return new Calibration(scaleLow, scaleHigh, valueLow, valueHigh, valueMid);
  }

  @Override
  public String toString() {
    return valueLow + TEXT[0] + valueMid + TEXT[1] + valueHigh;
  }

  // Shared table
  static {
    setTable(null);
    unpack(TEXT, 0, "", '\u0002', 117);
  }

  private static com.quarelia.bean.Bean[] sharedTable;

  public static void setTable(com.quarelia.bean.Bean[] table) {
    sharedTable = table;
  }

  public static com.quarelia.bean.Bean[] getTable() {
    return sharedTable;
  }

  // Decodes the length-prefixed segments of data into out, starting at count
  private static int unpack(String[] out, int count, String data, int firstLength, int key) {
    int pos = 0;
    int length = firstLength;
    if (data.isEmpty()) return count;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int mask(int j) {
    switch (j % 7) {
      case 0:
        return 57;
      case 1:
        return 37;
      case 2:
        return 62;
      case 3:
        return 83;
      case 4:
        return 51;
      case 5:
        return 90;
      default:
        return 72;
    }
  }
}
