/*
 * Writes a string as one byte per character followed by a zero byte, and reads it back byte by
 * byte until that zero, turning each unsigned byte into a char from 0 to 255.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

public class StringValue extends FieldSerializer {
  public Object _read_value(RangeReader reader) throws IOException {
    int[] options = getOptions();
    StringBuilder sb = new StringBuilder();
    int c = reader.asDataInput().readUnsignedByte();
    do {
      // A character zero inside a written string would end the read early at that point.
      if (c == 0) {
        break;
      }
      sb.append((char) c);
      c = reader.asDataInput().readUnsignedByte();
    } while (options == null);
    return sb.toString();
  }

  public String value;

  public void printValue(String indent) {
    System.err.println(indent + "\"" + value + "\"");
  }

  public void _write_value(ObjectWriter writer, Object value) throws IOException {
    int[] options = getOptions();
    String str = (String) value;
    for (int i = 0; i < str.length(); i++) {
      writer.out.writeByte(str.charAt(i));
      if (options != null) {
        break;
      }
    }
    writer.out.writeByte(0);
  }
}
