/*
 * Holds one cell's formatting record: font, number format, alignment, protection, rotation, entry
 * type, five border styles with their line colors, fill colors and pattern. createDefault builds a
 * populated instance, isStringType inspects the low four bits of entryType, and _read_skip reads
 * an optional trailing long when the reader's ExtendedReadContext has longSkip set. createDefault
 * and toString both consult the static table cache kept by CellValue and the registry in Bean, and
 * each may replace one of them when the other is null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

public class CellFormat extends FieldSerializer {

  /**
   * Alignment codes for horizontalAlignment; createDefault uses ALIGN_GENERAL (0).
   */
  public static final int ALIGN_GENERAL = 0;
  public static final int ALIGN_LEFT = 1;
  public static final int ALIGN_CENTER = 2;
  public static final int ALIGN_RIGHT = 3;
  public static final int ALIGN_FILL = 4;
  public static final int ALIGN_JUSTIFY = 5;
  public static final int ALIGN_CENTER_ACROSS = 6;
  public short fontIndex;
  public short numberFormatIndex;
  public short horizontalAlignment;
  public short lock;
  public short style;
  public short colorPaletteIndex;
  public short angle;
  public byte entryType;
  public BorderStyle leftBorder;
  public BorderStyle topBorder;
  public BorderStyle rightBorder;
  public BorderStyle bottomBorder;
  public BorderStyle diagonalBorder;
  public byte leftBorderLineColor;
  public byte topBorderLineColor;
  public byte rightBorderLineColor;
  public byte bottomBorderLineColor;
  public byte diagonalBorderLineColor;
  public byte foregroundColor;
  public byte backgroundColor;
  public byte patternIndex;
  public long skip;

  /**
   * Only the low nibble of entryType counts, and codes 1, 2 and 3 are string types: 0x12 (low
   * nibble 2) is a string, while 0x14 (low nibble 4) is not.
   */
  public boolean isStringType() {
    int et_type = entryType & 0xF;
    return (et_type == 1) || (et_type == 2) || (et_type == 3);
  }

  /**
   * The reader is cast to ExtendedReadContext, so any other RangeReader throws ClassCastException.
   * With longSkip off, nothing is consumed from the stream and -1 is returned.
   */
  public Object _read_skip(RangeReader ri) throws Exception {
    ExtendedReadContext context = (ExtendedReadContext)ri;

    if (context.longSkip) {
      return new Long(ri.asDataInput().readLong());
    }
    return new Long(-1L);
  }

  @Override
  public String toString() {
    CellValue.getTableCache();

    // Concatenates LABEL and every field except skip with no separators, so adjacent values run
    // together.
    String strSelf = LABEL + fontIndex + "" + numberFormatIndex + "" + horizontalAlignment + "" + lock + "" + style + ""
        + colorPaletteIndex + "" + angle + "" + entryType + "" + leftBorder + "" + topBorder + ""
        + rightBorder + "" + bottomBorder + "" + diagonalBorder + "" + leftBorderLineColor + ""
        + topBorderLineColor + "" + rightBorderLineColor + "" + bottomBorderLineColor + ""
        + diagonalBorderLineColor + "" + foregroundColor + "" + backgroundColor + "" + patternIndex + "";

    // When Bean has no registry, CellValue's shared table cache is replaced with a fresh
    // two-element array on every such call.
    if (Bean.getRegistryInstance() == null) {
      CellValue.setTableCache(new int[2]);
    }
    return strSelf;
  }

  /**
   * Builds a format with fixed starting values: font 1, the number format from
   * NumberFormats.defaultFormatIndex, general alignment, a fresh BorderStyle on all five edges and
   * line colors of 3.
   */
  public static CellFormat createDefault() {
    // The cache is read first, so the null check at the end sees its state on entry.
    int[] cache = CellValue.getTableCache();

    CellFormat f = new CellFormat();
    f.fontIndex = 1;
    f.numberFormatIndex = NumberFormats.defaultFormatIndex();
    f.horizontalAlignment = 0;
    f.lock = 0;
    f.style = 1;
    f.colorPaletteIndex = 3;
    f.angle = 19968;
    f.entryType = 0;
    f.leftBorder = new BorderStyle();
    f.topBorder = new BorderStyle();
    f.rightBorder = new BorderStyle();
    f.bottomBorder = new BorderStyle();
    f.diagonalBorder = new BorderStyle();
    f.leftBorderLineColor = 3;
    f.topBorderLineColor = 3;
    f.rightBorderLineColor = 3;
    f.bottomBorderLineColor = 3;
    f.diagonalBorderLineColor = 3;
    f.foregroundColor = 16;
    f.backgroundColor = 3;
    f.patternIndex = 1;
    // A missing table cache makes this install a new two-element String array as Bean's registry
    // instance.
    if (cache == null) {
      Bean.setRegistryInstance(new String[2]);
    }
    return f;
  }

  /**
   * Set once by the static initializer below and used as the prefix of toString output.
   */
  private static final String LABEL;

  static {
    // Each char is XOR-ed with 0x22 combined with a mask chosen by its position modulo 7, and the
    // result is interned. The do-while body runs only when the buffer is non-empty.
    char[] cbuf_6_1 = "".toCharArray();
    int i_6_1 = 0;
    if (cbuf_6_1.length > 0) do
    {
      int mask;
      switch (i_6_1 % 7)
      {
      case 0:
        mask = 0x31;
        break;
      case 1:
        mask = 0x44;
        break;
      case 2:
        mask = 0x78;
        break;
      case 3:
        mask = 0x35;
        break;
      case 4:
        mask = 0x21;
        break;
      case 5:
        mask = 0x3F;
        break;
      default:
        mask = 0x68;
      }
      cbuf_6_1[i_6_1] = ((char)(cbuf_6_1[i_6_1] ^ (0x22 ^ mask)));
      i_6_1++;
    }
    while (i_6_1 < cbuf_6_1.length);
    LABEL = new String(cbuf_6_1).intern();
  }
}
