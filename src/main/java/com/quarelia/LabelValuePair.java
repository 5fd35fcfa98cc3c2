/*
 * Immutable pair of a display label and its string value.
 */
package com.quarelia;

public class LabelValuePair {

  public final String label;
  public final String value;

  public LabelValuePair(String label, String value) {
    this.label = label;
    this.value = value;
  }

}
