package com.quarelia.dm._legacy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Target of {@link FieldSerializer#writeTo(ObjectWriter)}: the records write their fields to
 * {@link #out}, and copy unchanged sections of the file they were read from through {@link #source}.
 */
public abstract class ObjectWriter {

  /** Reader of the file the records were read from; may be null. */
  public RangeReader source;

  /** Stream the serialized fields are written to. */
  public DataOutputStream out;

  public DataOutputStream getOutput() {
    return out;
  }

  /** Completes what has been written so far. */
  public abstract void finish() throws IOException;

  /** Serializes the owner of this writer to the given stream. */
  public abstract void writeTo(OutputStream out) throws IOException;

  /** @return whether this writer throws away what is written to it. */
  public abstract boolean isDiscarding();
}
