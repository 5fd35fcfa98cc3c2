/*
 * Wraps a StreamWriter so that its output can be written only once; isRepeatable reports false.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class OnceStreamSource extends StreamSource {

  private final StreamWriter target;
  
  private final AtomicBoolean started = new AtomicBoolean(false);
  
  public OnceStreamSource(final StreamWriter s) {
    target = Objects.requireNonNull(s);
  }
  
  public void writeTo(OutputStream out) throws IOException {
    // compareAndSet lets exactly one caller through, even under concurrent calls; the flag is set
    // before writing, so a failed write still uses up the single attempt.
    if (!started.compareAndSet(false, true)) {
      throw new IllegalStateException();
    }
    target.write(out);
  }

  @Override
  public boolean isRepeatable() {
    return false;
  }
  
}
