package com.quarelia;

import java.io.IOException;

public interface OpenableResource<T extends FieldValue> extends FieldValue<T> {

  SettingBase open() throws IOException;

  /** A copy of this resource that belongs to no owner (a bean's own duplicate, else {@link #copy()}). */
  default Object duplicate() {
    return copy();
  }

}
