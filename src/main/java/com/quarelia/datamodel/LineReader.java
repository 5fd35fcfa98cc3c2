package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

public class LineReader extends BinaryDataReader {

  public LineReader(Resource resource) throws Exception {
    super(resource);
    skip();
    readColumns();
  }

  @Override
  public Integer readInteger() throws Exception {
    String s = readString();
    if (ProtocolCodes.isSupportedName(s)) return null;
    return Integer.parseInt(s);
  }

  @Override
  public double readDouble() throws Exception {
    String s = readString();
    return Double.parseDouble(s);
  }

  @Override
  public String readString() throws Exception {
    String tmp = "";
    byte v = (byte) inputStream.read();
    while (true) {
      if (v == 10) {
        return tmp;
      }
      tmp += (char) v;
      v = (byte) inputStream.read();
    }
  }

  @Override
  public String readText() throws Exception {
    expectTag(9);
    readInteger();
    String text = readString();
    return text;
  }

  @Override
  protected long readLong() throws Exception {
    return inputStream.getChannel().position();
  }

  @Override
  public void setLong(long l) throws Exception {
    inputStream.getChannel().position(l);
  }

  @Override
  protected void setInts(int number, int itemSize) throws Exception {
    if (number < 0) {
      throw new IllegalArgumentException(lookupStrings[1]);
    }
    while (number > 0) {
      switch (inputStream.read()) {
        case -1:
        case '\n':
          number--;
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void skip() throws Exception {
    expectString(lookupStrings[0]);
    expectString("");
    expectInt(2);
    readInteger();
    expectInt(131840);
  }

  private static final String[] lookupStrings;

  // Decodes the string table: the first segment is 4 chars long, each later one is preceded by its length.
  static {
    String[] strings = new String[2];
    int stringIndex = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char segmentLength = '\u0004';
    int i = -1;
    if (encoded.length() > 0) while (true) {
      i++;
      char[] chars = encoded.substring(i, i + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 82;
            break;
          default:
            mask = 62;
            break;
        }
        chars[index] = (char) (chars[index] ^ (95 ^ mask));
        index++;
      } while (index < chars.length);
      String string = new String(chars).intern();
      strings[stringIndex++] = string;
      i += segmentLength;
      if (i >= encodedLength) {
        break;
      }
      segmentLength = encoded.charAt(i);
    }
    lookupStrings = strings;
  }
}
