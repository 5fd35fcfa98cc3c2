package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.util.Charsets;

public class LoggingOutputStream extends OutputStream {

  /**
   * The internal buffer where data is stored.
   */
  private byte[] buf;

  /**
   * The number of valid bytes in the buffer. This value is always in the range <tt>0</tt> through <tt>buf.length</tt>;
   * elements <tt>buf[0]</tt> through <tt>buf[count-1]</tt> contain valid byte data.
   */
  private int count;

  /**
   * Remembers the size of the buffer.
   */
  private int curBufLength;

  /**
   * The logger to write to.
   */
  private Logger logger;

  /**
   * The log level.
   */
  private Level level;

  /**
   * Creates the LoggingOutputStream to flush to the given Logger.
   *
   * @param logger the Logger to write to
   * @param level  the Level to use when writing to the Logger
   * @throws IllegalArgumentException if logger == null or level == null
   */
  public LoggingOutputStream(final Logger logger, final Level level) throws IllegalArgumentException {
    BeanSlots.getSlots();

    if (logger == null || level == null) {
      throw new IllegalArgumentException(UNVISIBLE_STRING_COLORSTEP_1);
    }
    this.logger = logger;
    this.level = level;
    curBufLength = BUFFER_SIZE;
    buf = new byte[curBufLength];
    count = 0;
    if (com.quarelia.bean.Bean.getToken() == null) {
      BeanSlots.setSlots(new com.quarelia.bean.Bean[3]);
    }
  }

  /**
   * Writes the specified byte to this output stream.
   *
   * @param b the byte to write
   * @throws IOException if an I/O error occurs.
   */
  public synchronized void write(final int b) throws IOException {

    if (b == 0) {
      return;
    }

    if (count == curBufLength) {
      // Grow the buffer
      final int newBufLength = curBufLength + BUFFER_SIZE;
      final byte[] newBuf = new byte[newBufLength];

      System.arraycopy(buf, 0, newBuf, 0, curBufLength);

      buf = newBuf;
      curBufLength = newBufLength;
    }

    buf[count] = (byte) b;
    count++;
  }

  /**
   * Flushes this output stream and forces any buffered output bytes to be written out.
   */
  public synchronized void flush() {

    if (count == 0) {
      return;
    }

    // don't print out blank lines; flushing from PrintStream puts these out
    if (count == lineSeparator.length()) {
      if ((((char) buf[0]) == lineSeparator.charAt(0)) && (((count == 1) || ((count == 2) && (((char) buf[1]) == lineSeparator.charAt(1)))))) {
        count = 0;
        return;
      }
    }

    final byte[] theBytes = new byte[count];
    System.arraycopy(buf, 0, theBytes, 0, count);
    logger.log(level, new String(theBytes, Charsets.platformCharset()));
    count = 0;
  }

  /**
   * Closes this output stream by flushing any buffered output.
   */
  public void close() {
    flush();
  }

  private static final int BUFFER_SIZE = 2048;

  private static final String[] unvisibleStrings;

  private static final String UNVISIBLE_STRING_6;

  private static final String UNVISIBLE_STRING_COLORSTEP_1;

  protected static final String lineSeparator;

  static {
    // The strings are stored XOR-encoded in one packed literal; each further segment is preceded by its length
    final String[] decoded = new String[2];
    int index = 0;
    final String packed = "";
    final int packedLength = packed.length();
    int segmentLength = 14;
    int start = -1;
    if (packedLength > 0) while (true) {
      start++;
      final char[] chars = packed.substring(start, start + segmentLength).toCharArray();
      int j = 0;
      do {
        final int key;
        switch (j % 7) {
          case 0:
            key = 77;
            break;
          case 1:
            key = 14;
            break;
          case 2:
            key = 9;
            break;
          case 3:
            key = 1;
            break;
          case 4:
            key = 17;
            break;
          case 5:
            key = 19;
            break;
          default:
            key = 50;
            break;
        }
        chars[j] = (char) (chars[j] ^ (127 ^ key));
        j++;
      } while (j < chars.length);
      decoded[index++] = new String(chars).intern();
      start += segmentLength;
      if (start >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(start);
    }
    unvisibleStrings = decoded;
    UNVISIBLE_STRING_6 = unvisibleStrings[0];
    UNVISIBLE_STRING_COLORSTEP_1 = unvisibleStrings[1];
    lineSeparator = System.getProperty(UNVISIBLE_STRING_6);
  }
}
