/*
 * Holds the optional settings for a chart axis: minimum, maximum, step, major and minor units and
 * label texts. The setters return the same object, so calls can be chained; unset bounds and units
 * stay null, while the step defaults to 1.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class AxisOptions {

  public Double minValue = null;
  public Double maxValue = null;
  public int step = 1;
  public Double majorUnit = null;
  public Double minorUnit = null;
  public List<String> labels = new ArrayList<>();

  public AxisOptions setMinValue(Double minValue) {
    this.minValue = minValue;
    return this;
  }

  public AxisOptions setMaxValue(Double maxValue) {
    this.maxValue = maxValue;
    return this;
  }

  /**
   * The Integer argument is unboxed into the int field, so passing null throws a
   * NullPointerException.
   */
  public AxisOptions setStep(Integer step) {
    this.step = step;
    return this;
  }

  public AxisOptions setMajorUnit(Double majorUnit) {
    this.majorUnit = majorUnit;
    return this;
  }

  public AxisOptions setMinorUnit(Double minorUnit) {
    this.minorUnit = minorUnit;
    return this;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list show up through getLabels.
   */
  public AxisOptions setLabels(List<String> labels) {
    this.labels = labels;
    return this;
  }

  public Double getMinValue() {
    return minValue;
  }

  public Double getMaxValue() {
    return maxValue;
  }

  public Integer getStep() {
    return step;
  }

  public Double getMajorUnit() {
    return majorUnit;
  }

  public Double getMinorUnit() {
    return minorUnit;
  }

  public List<String> getLabels() {
    return labels;
  }

}
