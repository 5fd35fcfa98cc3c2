/*
 * Exposes the bounding-box type of a twitter4j Place as a text-valued field. The base class does
 * the path handling and calls boundingBoxTypeOf for the value, while this subclass gives the value
 * class and a fixed type name.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

import twitter4j.Place;

final class BoundingBoxTypeValue extends PlaceValue {

  public BoundingBoxTypeValue(ResponsePath path) {
    super(path);
  }

  @Override
  public Class getValueClass() {
    // TEXT tells callers to treat the value as a string-like column.
    return TypeTokens.TEXT;
  }

  @Override
  protected String getTypeName() {
    return typeName;
  }

  @Override
  protected Object boundingBoxTypeOf(Place place) {
    // The place's bounding-box type is returned as is, without conversion.
    return place.getBoundingBoxType();
  }

  private static final String typeName;
  static {
    // XOR-decodes the constant with a 7-step mask
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length > 0) do {
      int mask;
      switch (j % 7) {
      case 0:
        mask = 31;
        break;
      case 1:
        mask = 16;
        break;
      case 2:
        mask = 109;
        break;
      case 3:
        mask = 62;
        break;
      case 4:
        mask = 10;
        break;
      case 5:
        mask = 109;
        break;
      default:
        mask = 67;
        break;
      }
      // Same seven-position cycle as the comment above, but each mask is first combined with 42.
      chars[j] = (char) (chars[j] ^ (42 ^ mask));
      j++;
    } while (j < chars.length);
    typeName = new String(chars).intern();
  }
}
