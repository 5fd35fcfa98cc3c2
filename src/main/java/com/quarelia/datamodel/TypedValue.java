package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

public class TypedValue extends ValueBase<Sampler> {

  private final Sampler value;

  public TypedValue(FormatSettings settings, String source, RowCursor row, Sampler value) {
    super(source, row);
    this.value = value;
  }

  @Override
  public Sampler getValue() {
    return value;
  }
}
