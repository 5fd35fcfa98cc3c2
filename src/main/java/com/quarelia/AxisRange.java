package com.quarelia;

import java.util.Arrays;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;

/**
 * The labels of a text axis in the order that the axis shows them: a label's coordinate is its position here
 * (the label cache of a {@link ConnectionDetails2}, a zone's range on such an axis).
 */
public class AxisRange extends AbstractNode3 {
  public String[] labels;

  public AxisRange(AxisRange r) {
    labels = (r.labels == null) ? null : r.labels.clone();
  }
  public AxisRange() {
  }

  /** Takes the labels of the axis, in its order. */
  public void load(StringRangeSeries axis) {
    labels = axis == null ? null : axis.getLabels();
  }

  /** The label at the position; null outside the range. */
  public String getString(int index) {
    if (labels == null || index < 0 || index >= labels.length) {
      return null;
    }
    return labels[index];
  }

  /** The position of the label; -1 where the range does not hold it. */
  public int indexOf(String label) {
    if (labels == null) {
      return -1;
    }
    for (int i = 0; i < labels.length; i++) {
      if (labels[i] == null ? label == null : labels[i].equals(label)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
    return fieldsEqual(obj);
  }

  @Override
  @BeanGenerated
  public boolean fieldsEqual(Bean obj) {
    AxisRange other = (AxisRange) obj;
    return Arrays.equals(labels, other.labels);
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    return 1 * 31 + Arrays.hashCode(labels);
  }

  public AxisRange(AxisRange copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    labels = (copyFrom.labels == null) ? null : copyFrom.labels.clone();
  }

  @Override
  @BeanGenerated
  public Bean copyBean() {
    return new AxisRange(this, null);
  }
}
