package com.quarelia.dm._legacy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writer that keeps what its owner writes: {@link #writeTo(OutputStream)} serializes the owner's
 * fields to the given stream.
 */
class SettingsWriter extends ObjectWriter {
  final FieldSerializer owner;

  SettingsWriter(FieldSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void finish() throws IOException {
    if (out != null) {
      out.flush();
    }
  }

  @Override
  public void writeTo(OutputStream target) throws IOException {
    out = new DataOutputStream(target);
    owner.writeTo(this);
    finish();
  }

  @Override
  public boolean isDiscarding() {
    return false;
  }
}
