package com.quarelia;

import java.io.IOException;
import java.io.PipedOutputStream;

import com.quarelia.util.PipedFeedInputStream;

/**
 * Piped feed stream whose content is a project zip export of the handler, written into the output
 * end of the pipe; the prefix is passed to the superclass.
 */
class StreamWriterThread extends PipedFeedInputStream {

  final ActionHandler5 handler;

  StreamWriterThread(final String prefix, final ActionHandler5 handler) {
    super(prefix);
    this.handler = handler;
  }

  @Override
  protected void writeTo(final PipedOutputStream out) throws IOException {
    final ProjectZipWriter writer = new ProjectZipWriter();
    writer.export(out, this.handler);
  }

}
