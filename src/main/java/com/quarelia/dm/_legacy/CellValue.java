/*
 * Reads and writes one serialized cell value. A header byte packs the value type into its low five
 * bits and three presence flags into its high bits. It is followed by an optional format index and
 * multiplier count, the typed payload, formula state and id for formulas, and an optional delta.
 * readValue and writeValue dispatch on type to choose the payload width, while extrapolate,
 * resolveString, asLong and asDouble interpret a decoded value. A static int array, the table
 * cache, is shared with CellFormat; when it is null, readFrom and readValue fall back to defaults
 * or to a different decoding.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

public class CellValue extends FieldSerializer {

  public static final int TYPE_EMPTY = 1;
  public static final int TYPE_USHORT = 2;
  public static final int TYPE_SHORT = 3;
  public static final int TYPE_FLOAT_CODED = 4;
  public static final int TYPE_DOUBLE = 5;
  public static final int TYPE_SHORT_ALT = 6;
  public static final int TYPE_INT = 7;
  public static final int TYPE_FORMULA = 8;

  /**
   * These four transient fields are taken from the header byte and written back into it, rather
   * than being stored on their own.
   */
  public transient int type;
  public transient boolean hasDelta;
  public transient boolean hasMulCount;
  public transient boolean hasFormatIndex;

  public short formatIndex;
  public short mulCount;
  public Object data;
  public short formulaState;
  public int formulaId;
  public Object delta;

  @Override
  public void readFrom(RangeReader reader) throws IOException {
    int[] cache = getTableCache();

    try {
      byte b = reader.asDataInput().readByte();
      type = b & 0x1F;
      boolean bool1 = (b & 0x20) == 32;
      hasDelta = bool1;
      bool1 = (b & 0x40) == 64;
      hasMulCount = bool1;
      bool1 = (b & 0x80) == 128;
      hasFormatIndex = bool1;
      // without the table cache the optional fields fall back to their defaults
      if (hasFormatIndex) {
        formatIndex = reader.asDataInput().readShort();
      }
      if ((!hasFormatIndex) || (cache == null)) {
        formatIndex = -1;
      }
      if (hasMulCount) {
        mulCount = reader.asDataInput().readShort();
      }
      if ((!hasMulCount) || (cache == null)) {
        mulCount = 0;
      }
      // readValue dispatches on type, so type must already be set from the header.
      data = readValue(reader);
      if (type == 8) {
        formulaState = reader.asDataInput().readShort();
        formulaId = reader.asDataInput().readInt();
      }
      if ((type != 8) || (cache == null)) {
        formulaState = -1;
        formulaId = -1;
      }
      // A delta is present only when both flags are set; hasDelta alone causes nothing to be read
      // or written.
      if ((hasDelta) && (hasMulCount)) {
        delta = readValue(reader);
      }
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {}
  }

  @Override
  public void writeTo(ObjectWriter writer) throws IOException {
    int b = type;
    if (hasDelta) {
      b |= 0x20;
    }

    if (hasMulCount) {
      b |= 0x40;
    }

    if (hasFormatIndex) {
      b |= 0x80;
    }
    writer.out.writeByte(b);

    if (hasFormatIndex) {
      writer.out.writeShort(formatIndex);
    }

    if (hasMulCount) {
      writer.out.writeShort(mulCount);
    }
    writeData(writer);

    if (type == 8) {
      writer.out.writeShort(formulaState);
      writer.out.writeInt(formulaId);
    }

    if ((hasDelta) && (hasMulCount)) {
      writeValue(writer, delta);
    }
  }

  /**
   * The payload width follows from type: nothing for 1, two bytes for 2, 3 and 6, four bytes for 4
   * and 7, and eight for 5 and 8. Type 2 is read unsigned, so 0xFFFF becomes 65535 rather than -1.
   * Unknown types consume nothing and yield null.
   */
  public Object readValue(RangeReader ri) throws IOException {
    int[] cache = getTableCache();

    if (type == 1) {
      return null;
    }
    if (type == 2) {
      return new Integer(ri.asDataInput().readUnsignedShort());
    }
    if (type == 3) {
      return new Short(ri.asDataInput().readShort());
    }
    if (type == 4) {
      int bits = ri.asDataInput().readInt();
      double f;
      // bit 1 marks a shifted integer, otherwise the value holds the upper bits of a double;
      // bit 0 scales the result by 1/100
      if (((bits & 0x2) == 2) && (cache != null)) {
        // The arithmetic shift keeps the sign. For example, bits 0x0000000B gives 11 >> 2 = 2, and
        // because bit 0 is set the result becomes 0.02.
        f = bits >> 2;
        if ((bits & 0x1) != 0) {
          f /= 100.0D;
        }
      } else {
        // Clearing the two flag bits and moving the int into the high word yields a double whose
        // low 32 bits are zero.
        f = Double.longBitsToDouble((long) (bits & 0xFFFFFFFC) << 32);
        if ((bits & 0x1) != 0) {
          f /= 100.0D;
        }
      }
      return new Double(f);
    }
    if (type == 5) {
      return new Double(ri.asDataInput().readDouble());
    }
    if (type == 6) {
      return new Short(ri.asDataInput().readShort());
    }
    if (type == 7) {
      return new Integer(ri.asDataInput().readInt());
    }
    if (type == 8) {
      return new Double(ri.asDataInput().readDouble());
    }
    return null;
  }

  public void writeData(ObjectWriter writer) throws IOException {
    writeValue(writer, data);
  }

  /**
   * Types 1 and 4 write no bytes. The other types cast workingData to Number, so a non-Number
   * throws ClassCastException.
   */
  public void writeValue(ObjectWriter wo, Object workingData) throws IOException {
    if (type == 1) {
      return;
    }
    if (type == 2) {
      wo.out.writeShort(((Number)workingData).intValue());
    } else if (type == 3) {
      wo.out.writeShort(((Number)workingData).shortValue());
    } else if (type == 4) {
      return;
    } else if (type == 5) {
      wo.out.writeDouble(((Number)workingData).doubleValue());
    } else if (type == 6) {
      wo.out.writeShort(((Number)workingData).shortValue());
    } else if (type == 7) {
      wo.out.writeInt(((Number)workingData).intValue());
    } else if (type == 8) {
      wo.out.writeDouble(((Number)workingData).doubleValue());
    }
  }

  /**
   * Maps the eight types onto four labels from the strings table; types outside 1..8 give null.
   */
  private String typeName(int t) {
    if (t == 1) {
      return strings[4];
    }
    if ((t == 2) || (t == 3) || (t == 4) || (t == 5)) {
      return strings[0];
    }
    if ((t == 6) || (t == 7)) {
      return strings[5];
    }
    if (t == 8) {
      return strings[3];
    }
    return null;
  }

  /**
   * Projects value + delta * lastRow from lastCV; for example, value 10, delta 3 and lastRow 4
   * give 22. The branch depends on this cell's type, not lastCV's, and lastCV.delta must be a
   * Number.
   */
  public Object extrapolate(CellValue lastCV, int lastRow) {
    if ((type == 2) || (type == 3) || (type == 4) || (type == 6) || (type == 7)) {
      long v = lastCV.asLong();
      long d = ((Number)lastCV.delta).longValue();
      return new Long(v + d * lastRow);
    }
    if (type == 5) {
      double v = lastCV.asDouble();
      double d = ((Number)lastCV.delta).doubleValue();
      return new Double(v + d * lastRow);
    }
    return null;
  }

  /**
   * Numeric types render their payload as text. Types 6 and 7 treat the payload as a one-based
   * index into stringTable, so a payload of 1 returns stringTable[0]; an index past the end
   * returns null.
   */
  public String resolveString(String[] stringTable) {
    if (type == 1) {
      return null;
    }
    if ((type == 2) || (type == 3) || (type == 4) || (type == 5)) {
      return String.valueOf(data);
    }
    if ((type == 6) || (type == 7)) {
      int idx = ((Number)data).intValue() - 1;
      if (idx < stringTable.length) {
        return stringTable[idx];
      }
    }
    return null;
  }

  /**
   * Long.MIN_VALUE marks a missing or non-numeric payload.
   */
  public long asLong() {
    if ((data == null) || (!(data instanceof Number))) {
      return Long.MIN_VALUE;
    }
    return ((Number)data).longValue();
  }

  /**
   * The most negative finite double marks a missing or non-numeric payload.
   */
  public double asDouble() {
    if ((data == null) || (!(data instanceof Number))) {
      return -1.7976931348623157E308D;
    }
    return ((Number)data).doubleValue();
  }

  /**
   * The format index appears only when hasFormatIndex is set.
   */
  @Override
  public String toString() {
    String tname = typeName(type);
    String fi;
    if (hasFormatIndex) {
      short index = formatIndex;
      fi = strings[1] + index;
    } else {
      fi = "";
    }
    return strings[6] + tname + fi + strings[2] + data + "";
  }

  /**
   * The table cache is one static array shared by every instance and by CellFormat, with no
   * synchronization around it.
   */
  public static void setTableCache(int[] x) {
    tableCache = x;
  }

  public static int[] getTableCache() {
    return tableCache;
  }

  private static int[] tableCache;
  private static final String[] strings;

  static {
    // The cache starts non-null, so readFrom and readValue take their non-default paths until
    // setTableCache is given null.
    setTableCache(new int[3]);
    strings = decodeStrings();
  }

  /** Decodes the packed string table, read as length-prefixed segments from two blobs. */
  private static String[] decodeStrings() {
    String[] table = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char rangeSize = 6;
    int pos = -1;
    int key = 27;
    boolean secondPart = false;

    if (packed.length() == 0) return table;
    while (true)
    {
      // pos steps past the length char (or from -1 to 0 on the first pass), and then a segment of
      // rangeSize chars is taken.
      pos++;
      char[] cbuf = packed.substring(pos, pos + rangeSize).toCharArray();
      int i = 0;
      do
      {
        int mask;
        switch (i % 7)
        {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 10;
          break;
        case 2:
          mask = 98;
          break;
        case 3:
          mask = 13;
          break;
        case 4:
          mask = 80;
          break;
        case 5:
          mask = 21;
          break;
        default:
          mask = 12;
        }
        // Each char is XOR-ed with key combined with a mask that cycles by position modulo 7. The
        // first blob uses key 27 and the second uses key 1.
        cbuf[i] = ((char)(cbuf[i] ^ (key ^ mask)));
        i++;
      } while (i < cbuf.length);
      table[(count++)] = new String(cbuf).intern();

      pos += rangeSize;
      // The char right after a segment gives the next segment's length. Once the first blob is
      // used up, the loop restarts on the second, and finishing the second returns the table.
      if (pos < packedLength)
      {
        rangeSize = packed.charAt(pos);
      }
      else if (secondPart)
      {
        return table;
      }
      else
      {
        packed = "";
        packedLength = packed.length();
        rangeSize = 6;
        pos = -1;
        key = 1;
        secondPart = true;
      }
    }
  }
}
