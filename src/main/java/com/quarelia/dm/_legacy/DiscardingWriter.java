/*
 * An ObjectWriter whose finish and writeTo do nothing and whose isDiscarding returns true, so
 * callers can tell that its output is dropped.
 */
package com.quarelia.dm._legacy;

import java.io.OutputStream;

class DiscardingWriter extends ObjectWriter {
  final FieldSerializer owner;

  DiscardingWriter(FieldSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void finish() {

  }

  @Override
  public void writeTo(OutputStream out) {

  }

  @Override
  public boolean isDiscarding() {
    return true;
  }
}
