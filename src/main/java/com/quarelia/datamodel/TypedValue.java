/*
 * Keeps a sequence object as its value. The source text and row cursor go to the base class, and
 * the formatting settings are not stored.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

public class TypedValue extends ValueBase<com.quarelia.dm.RandomSequence> {

  private final com.quarelia.dm.RandomSequence value;

  public TypedValue(FormatSettings settings, String source, RowCursor row, com.quarelia.dm.RandomSequence value) {
    super(source, row);
    this.value = value;
  }

  @Override
  public com.quarelia.dm.RandomSequence getValue() {
    return value;
  }
}
