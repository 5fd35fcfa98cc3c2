/*
 * Format that writes a TimeInterval through its toString and reads one back with
 * TimeInterval.parse, from the parse position to the end of the text.
 */
package com.quarelia;

import com.quarelia.util.TimeInterval;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

class ValueFormat extends Format {

  @Override
  public StringBuffer format(Object val, StringBuffer buf, FieldPosition what) {
    TimeInterval time = (TimeInterval) val;
    buf.append(time.toString());
    return buf;
  }

  @Override
  public Object parseObject(String filePath, ParsePosition parsePosition) {
    TimeInterval value = TimeInterval.parse(filePath.substring(parsePosition.getIndex()));
    if (value != null) {
      // On success the whole rest of the text counts as consumed. On failure the index is left
      // unchanged and the error index marks the start.
      parsePosition.setIndex(filePath.length());
      parsePosition.setErrorIndex(-1);
      return value;
    }
    else {
      parsePosition.setErrorIndex(parsePosition.getIndex());
      return null;
    }
  }

}
