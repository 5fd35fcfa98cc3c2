/*
 * Wraps a RandomAccessFile with a 3 KiB read window and a logical position that is kept apart from
 * the file's own offset. When position falls outside the window, fillBuffer reloads it from 16
 * bytes before position, clamped so the window starts no earlier than 0 and no later than length
 * minus the buffer size. Writes go straight to the file: seekToPosition drops the window and moves
 * the file to position, and syncFilePointer then takes position from the file and forgets the
 * cached length. seek only moves position, and length3 caches file.length() until a write or
 * setLength clears it.
 */
package com.quarelia.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class BufferedRandomAccessFile extends DataFile {
  /**
   * Package-visible, so other classes in this package can reach the same file.
   */
  final RandomAccessFile file;
  /**
   * Created on first getChannel call and reused after that.
   */
  private FileChannel channel = null;
  /**
   * Cached file length; -1 means it must be read again from the file.
   */
  private long knownLength = -1;
  /**
   * filePointer mirrors the RandomAccessFile's own offset so redundant seeks can be skipped, while
   * position is the offset that reads, writes and getFilePointer use.
   */
  private long filePointer = 0, position = 0;
  private static final int BUFFER_SIZE = 3 * 1024;
  private final byte[] buffer = new byte[BUFFER_SIZE];
  /**
   * bufferStart is the file offset of buffer[0]; bufferLength counts its valid bytes, and 0 means
   * the window is empty.
   */
  private long bufferStart, bufferLength = 0;
  // Bytes kept before the requested position when the buffer is refilled.
  private static final int LOOKBEHIND = 16;
  /**
   * Makes close idempotent and lets checkOpen reject later seek, getFilePointer and length3 calls.
   */
  private boolean closed = false;
  private static final String[] messages;
  static {
    String[] decoded = new String[9];
    int count = 0;
    String encoded = "";
    int end = encoded.length();
    int step = 14;
    int key = 113;
    boolean lastPart = false;
    int i = -1;
    while (!encoded.isEmpty()) {
      i++;
      char[] chars = encoded.substring(i, i + step).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 11;
          break;
        case 1:
          mask = 31;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 77;
          break;
        case 4:
          mask = 53;
          break;
        case 5:
          mask = 122;
          break;
        default:
          mask = 112;
          break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      i += step;
      if (i < end) {
        step = encoded.charAt(i);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The remaining strings are packed in a second encoded block.
      lastPart = true;
      encoded = "";
      end = encoded.length();
      step = 7;
      key = 75;
      i = -1;
    }
    messages = decoded;
  }
  private void dumpState() {
    // Prints each offset and length field to System.err, each after its label; fillBuffer calls
    // this when verbose is set.
    System.err.println(messages[1]);
    System.err.println(messages[2] + knownLength);
    System.err.println(messages[8] + filePointer);
    System.err.println(messages[6] + position);
    System.err.println(messages[3] + bufferStart);
    System.err.println(messages[0] + bufferLength);
  }
  public BufferedRandomAccessFile(File file) throws FileNotFoundException {
    this.file = new RandomAccessFile(file, "");
  }
  public BufferedRandomAccessFile(String filename) throws FileNotFoundException {
    this.file = new RandomAccessFile(filename, "");
  }
  @Override
  public FileDescriptor getFileDescriptor() throws IOException {
    return file.getFD();
  }
  @Override
  public void close() throws IOException {
    if (closed) {
      return;
    } else {
      closed = true;
      file.close();
    }
  }
  final void checkOpen() throws IOException {
    if (closed) {
      throw new IOException(messages[5]);
    }
  }
  private void clearBuffer() {
    bufferLength = 0;
  }
  final void seekToPosition() throws IOException {
    // The window is dropped because the coming write may change bytes it holds; the file is moved
    // only when its offset differs from position.
    clearBuffer();
    if (filePointer != position) {
      file.seek(position);
      filePointer = position;
    }
  }
  final void syncFilePointer() throws IOException {
    // After a write the file offset has moved past the written bytes, so position follows it, and
    // the length is forgotten because the write may have extended the file.
    clearBuffer();
    filePointer = file.getFilePointer();
    position = filePointer;
    knownLength = -1;
  }
  final boolean hasRemaining() throws IOException {
    return isBeforeEnd(position);
  }
  final boolean isBeforeEnd(long position) throws IOException {
    return position < length3();
  }
  final boolean isBufferedAtPosition() throws IOException {
    return isBuffered(position);
  }
  final boolean isBuffered(long position) throws IOException {
    // The window covers the half-open range from bufferStart up to bufferStart + bufferLength.
    if (bufferLength <= 0) {
      return false;
    } else if (position < bufferStart) {
      return false;
    } else {
      return position < (bufferStart + bufferLength);
    }
  }
  final void fillBuffer() throws IOException {
    boolean debug = DataFile.isDebug();
    // Skips the reload when position is at or beyond end of file, or when it is already buffered
    // and the window already reaches the end.
    if (!hasRemaining()) {
      return;
    } else if (isBufferedAtPosition() && ((bufferStart + bufferLength) >= length3())) {
      return;
    } else {
      clearBuffer();
      // Example: with length 10000 and position 9990, the start is 9974, then min with 10000 -
      // 3072 gives 6928, so the window is 6928..9999. With length 100 and position 50, min gives
      // -2972 and max raises it to 0.
      bufferStart = position - LOOKBEHIND;
      bufferStart = Math.min(bufferStart, length3() - buffer.length);
      bufferStart = Math.max(bufferStart, 0);
      if (filePointer != bufferStart) {
        file.seek(bufferStart);
        filePointer = bufferStart;
      }
      bufferLength = 0;

      // Buffer up to (buffer_size) bytes (or fewer if near the end of file).
      int todo = (int) Math.min(buffer.length, length3());
      while (bufferLength < todo) {
        bufferLength += file.read(buffer);
        if (!debug) {
          break;
        }
      }
      // Keeps filePointer equal to the file's own offset after the read.
      filePointer += bufferLength;
      if (verbose) {
        System.err.println(messages[7]);
        dumpState();
      }
    }
  }
  final int readByteAtPosition() {
    // The caller must ensure position is inside the window; position advances by one.
    return byteAt(position++);
  }
  final int byteAt(long pos) {
    int offset = (int) (pos - bufferStart);
    // Masking returns the byte as an unsigned value from 0 to 255.
    return ((int) buffer[offset]) & 0xFF;
  }
  private ByteBuffer bufferSlice(long fileOffset, int length) {
    int offset = (int) (fileOffset - bufferStart);
    // The slice is cut at whichever comes first, length or the end of the window, and it shares
    // the buffer array.
    int lengthToUse = (int) (bufferLength - offset);
    int start = offset;
    lengthToUse = Math.min(lengthToUse, length);
    return ByteBuffer.wrap(buffer, start, lengthToUse);
  }
  @Override
  public final FileChannel getChannel() {
    if (channel == null) {
      channel = new BufferedFileChannel(this);
    }
    return channel;
  }
  @Override
  public int read() throws IOException {
    // Returns -1 at end of file and refills the window only on a miss.
    if (!hasRemaining()) {
      return -1;
    } else if (!isBufferedAtPosition()) {
      fillBuffer();
    }
    return readByteAtPosition();
  }
  @Override
  protected int readBytes(byte[] b, int off, int len) throws IOException {
    boolean trace = DataFile.isTrace();
    if (!hasRemaining()) {
      return -1;
    } else if (!isBufferedAtPosition()) {
      fillBuffer();
    }
    int bytesRead = 0;
    // Stops after len bytes or at the end of the current window, whichever is first, so fewer than
    // len bytes may come back even before end of file.
    for (int i = 0; i < len && isBufferedAtPosition();) {
      b[off + i] = (byte) readByteAtPosition();
      bytesRead++;
      i++;
      if (trace) {
        break;
      }
    }
    return bytesRead;
  }
  @Override
  public void write(int b) throws IOException {
    seekToPosition();
    file.write(b);
    syncFilePointer();
  }
  @Override
  protected void writeBytes2(byte[] b, int off, int len) throws IOException {
    seekToPosition();
    file.write(b, off, len);
    syncFilePointer();
  }
  @Override
  public long getFilePointer() throws IOException {
    checkOpen();
    return position;
  }
  @Override
  public void seek(long position) throws IOException {
    checkOpen();
    if (position < 0) {
      throw new IOException(messages[4]);
    }
    // Only the logical position moves, with no file access; a position past the end is allowed,
    // and later reads there return -1.
    this.position = position;
  }
  @Override
  public long length3() throws IOException {
    checkOpen();
    if (knownLength < 0) {
      knownLength = file.length();
    }
    return knownLength;
  }
  @Override
  public void setLength(long size) throws IOException {
    checkOpen();
    // Skips the call when the cached length already equals size.
    if (knownLength >= 0 && size == knownLength) {
      return;
    } else {
      file.setLength(size);
      syncFilePointer();
    }
  }
}
