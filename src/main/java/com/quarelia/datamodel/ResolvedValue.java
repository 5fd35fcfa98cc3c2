/*
 * Describes itself with the path's summary, or null when no path was given. getValue returns the
 * stash supplied to the constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

public class ResolvedValue extends DisplayValue<ValueStash> {

  private final RocCurveBuilder path;
  private final ValueStash value;

  protected ResolvedValue(FormatSettings settings, RocCurveBuilder path, ValueStash value) {
    this.path = path;
    this.value = value;
  }

  @Override
  public String describe(FormatSettings settings, boolean singleLine) {
    return (path != null) ? path.summarize() : null;
  }

  @Override
  public ValueStash getValue() {
    return value;
  }

}
