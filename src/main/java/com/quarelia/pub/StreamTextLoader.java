/*
 * Stream session that reads its whole input stream, decodes it as UTF-8 and stores the text for
 * the caller.
 */
package com.quarelia.pub;

import com.quarelia.StreamSession;
import com.quarelia.util.Charsets;
import com.quarelia.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

class StreamTextLoader extends StreamSession {
  final Watchdog resources;
  final String[] values;

  // StreamSession implementation

  StreamTextLoader(Watchdog resources, boolean closed, boolean locked, String[] values) {
    super(closed, locked);
    this.resources = resources;
    this.values = values;
  }

  protected void open() throws IOException {
    InputStream str = getInputStream();
    byte[] data = StreamUtil.readAll(str, false, -1L);
    // The text goes into values[0], so the caller must pass an array of at least one element;
    // complete() runs only after the stream closes.
    values[0] = Charsets.decode(data, Charsets.UTF8);
    str.close();

    complete();
  }
}
