/*
 * Converts between a stored Boolean and a string: null, false and true each map to their own name,
 * and any of those names may be null.
 */
package com.quarelia;

import com.quarelia.util.SortableName;

class TriStateStringConverter extends ConvertingSetting<String, Boolean> {

  final SortableName nullValue;
  final SortableName falseValue;
  final SortableName trueValue;

  TriStateStringConverter(Property node, SortableName nullValue, SortableName falseValue, SortableName trueValue) {
    super(node);
    this.nullValue = nullValue;
    this.falseValue = falseValue;
    this.trueValue = trueValue;
  }

  /** The three strings are the names of the given option values (SettingsRegistry's sources). */
  TriStateStringConverter(Property node, OptionValue nullValue, OptionValue falseValue, OptionValue trueValue) {
    this(node, nameOf(nullValue), nameOf(falseValue), nameOf(trueValue));
  }

  private static SortableName nameOf(OptionValue value) {
    return value == null ? null : SortableName.of(value.getName());
  }

  @Override
  public String fromStored(Boolean d) {
    if (d == null)
      return nullValue == null ? null : nullValue.getText();

    if (d == false)
      return falseValue == null ? null : falseValue.getText();

    // Unlike the other two names, trueValue is used without a null check.
    return trueValue.getText();
  }

  @Override
  public Boolean toStored(String s) {
    Boolean b = null;

    // Only the true name is recognised. Any other non-null string becomes false, so with names
    // "off" and "on", both "off" and "maybe" map to false, while null stays null.
    if (s != null)
      b = trueValue.getText().equals(s);

    return b;
  }

}
