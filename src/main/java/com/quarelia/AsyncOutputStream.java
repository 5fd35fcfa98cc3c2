/*
 * Streams bytes written by the caller to a FileStore2 under a name, through a background thread.
 * The constructor starts a ManagedThread that passes the QueueInputStream to store.store, so the
 * worker reads the queue while write calls here fill it. Any throwable from the store is kept in
 * failure, and close joins the worker and rethrows it as an IOException.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

class AsyncOutputStream extends OutputStream {

  private static final long POLL_INTERVAL = 10L;
  private static final int BUFFER_SIZE = 4096;
  private static final int TIMEOUT_MILLIS = 6000 * 60; 
  private static final int MAX_RETRIES = 100; 

  Thread worker;
  /**
   * Shared by the writing caller and the worker: writes push bytes in, and the worker drains them
   * as the input stream given to the store.
   */
  private final QueueInputStream buffer;

  volatile boolean closed;
  /**
   * Set only by the worker when the store throws, and read by close after the join, when the
   * thread has ended.
   */
  volatile Throwable failure;

  AsyncOutputStream(final FileStore2 store, final String name, int bufferSize) throws IOException {
    Objects.requireNonNull(name);
    Objects.requireNonNull(store);
    // Capacities under 1048576 are rejected, so 65536 fails before any thread is started.
    if (bufferSize < 1048576) {
      throw new IllegalArgumentException(strings[1]);
    }
    this.buffer = new QueueInputStream(this, bufferSize);
    closed = false;
    worker = new ManagedThread(ThreadUtil.getMainGroup(), strings[0], () -> {
      try {
        store.store(name, buffer);
      }
      catch (Throwable e) {
        ErrorReporter3.reportWithCallerIfEnabled(e);
        // Kept rather than thrown, since an exception here would end only the worker thread and
        // never reach the caller.
        failure = e;
      }
    });
    worker.start();
    if (Bean.getRegistryInstance() == null) {
      ConnectionHandler.setKeys(new int[1]);
    }
  }

  @Override
  public void write(byte[] bytes, int off, int len) throws IOException {
    if (closed) {
      throw new IOException(strings[3]);
    }
    buffer.writeBytes(bytes, off, len);
  }

  @Override
  public void write(int b) throws IOException {
    if (closed) {
      throw new IOException(strings[2]);
    }
    buffer.writeByte(b);
  }

  @Override
  public void close() throws IOException {
    if (!closed) {
      // Set before the join, so a second close skips the whole block and later writes fail.
      closed = true;  
      try {
        // Blocks until the store has consumed the buffer and then returned or failed.
        worker.join();
        if (failure != null) {
          ErrorLogger.rethrowAs(failure, IOException.class);
        }
      }
      catch (InterruptedException ex) {
        throw new WrappedException(ex);
      }
      finally {
        super.close();
      }
    }
  }

  private static final String[] strings;

  static {
    String[] strings2 = new String[4];
    // Decodes the string table from two encoded parts with different seeds;
    // each further chunk is prefixed by its length.
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    int chunkLength = 10;
    int offset = -1;
    int seed = 79;
    boolean secondPart = false;
    if (encoded.length() > 0) while (true) {
      offset++;
      // Each character of the chunk is XORed with the seed combined with a key chosen by position
      // modulo seven, then the result is interned.
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      boolean first = chars.length <= 1;
      while (first || pos < chars.length) {
        first = false;
        int key;
        switch (pos % 7) {
          case 0:
            key = 76;
            break;
          case 1:
            key = 85;
            break;
          case 2:
            key = 15;
            break;
          case 3:
            key = 20;
            break;
          case 4:
            key = 44;
            break;
          case 5:
            key = 84;
            break;
          default:
            key = 68;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ key));
        pos++;
      }
      strings2[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < encodedLength) {
        // The character after a chunk gives the length of the next one.
        chunkLength = encoded.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = 31;
      offset = -1;
      seed = 50;
      secondPart = true;
    }
    strings = strings2;
  }
}
