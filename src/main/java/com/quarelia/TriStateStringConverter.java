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

  @Override
  public String fromStored(Boolean d) {
    if (d == null)
      return nullValue == null ? null : nullValue.getText();

    if (d == false)
      return falseValue == null ? null : falseValue.getText();

    return trueValue.getText();
  }

  @Override
  public Boolean toStored(String s) {
    Boolean b = null;

    if (s != null)
      b = trueValue.getText().equals(s);

    return b;
  }

}
