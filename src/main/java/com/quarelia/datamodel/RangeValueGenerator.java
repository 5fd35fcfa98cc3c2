/*
 * RangeValueGenerator fills a list with numbers from a range, starting at the position's offset
 * and stepping toward the end, for at most the grid's value of items.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.List;

public class RangeValueGenerator implements Task3 {

  private final NumberSequenceOptions range;

  public RangeValueGenerator(NumberSequenceOptions range) {
    this.range = range;
  }

  @Override
  public List execute(Position2 pos, com.quarelia.util.FormatSettings settings) {
    int i= RequestHandler.flagCode();

    // The step sign follows the direction of the range. For example, start 10, end 0 and increment
    // 2 give a step of -2.
    double step = range.increment;
    if (range.start < range.end) {
      step = Math.abs(step);
    } else {
      if (step > 0)
        step = -step;
    }
    long offset = pos.getStartOffset();
    // This jumps straight to the offset. For example, start 0, step 0.5 and offset 4 give a first
    // value of 2.
    double value = range.start + (step * offset);
    List list = new ArrayList(pos.grid.getValue());
    DataType2 type = NumericRangeType.INSTANCE.createRequest(range);

    while (true) {
      if ((step > 0) && (value > range.end)) break;
      if ((step < 0) && (value < range.end)) break;
      // This caps the list at the grid's value, even when the range has more numbers left.
      if (list.size() >= pos.grid.getValue()) break;
     // LONG types get rounded Long values, and all other types keep the raw double.
     if (type==DataType2.LONG) {
        list.add(new Long(Math.round(value)));
      } else {
        list.add(new Double(value));
      }
      value += step;
    }

    // This returns null instead of an empty list when the first value is already past the end.
    if (list.size()==0) return null;
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) RequestHandler.setFlag(++i);

    return list;
  }
}
