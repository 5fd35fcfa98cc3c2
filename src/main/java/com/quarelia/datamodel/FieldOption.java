/*
 * Immutable holder of a key, a label and optional integer bounds; minValue and maxValue may be
 * null.
 */
package com.quarelia.datamodel;

public class FieldOption {

  public final String key;
  public final String label;
  public final Integer minValue;
  public final Integer maxValue;

  public FieldOption(
      final String key, final String label, final Integer minValue, final Integer maxValue) {
    this.key = key;
    this.label = label;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }
}
