/*
 * A FileChannel over a BufferedRandomAccessFile: reads, writes, position, size and truncation go
 * through the buffered file so they agree with its buffer, while force, transfers, mapping and
 * locks go straight to the channel of the file below. The read and write at a given position
 * borrow the one file pointer: they seek, delegate, then seek back. Closing this channel closes
 * the buffered file.
 */
package com.quarelia.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * The channel of a {@link BufferedRandomAccessFile}: reads, writes, the position and the size go through the buffered
 * file, so that they agree with its buffer; locks, mapping and transfers go to the channel of the file below.
 */
class BufferedFileChannel extends FileChannel {

  /**
   * Holds the only file pointer used here; this channel keeps no position of its own.
   */
  private final BufferedRandomAccessFile file;

  BufferedFileChannel(final BufferedRandomAccessFile file) {
    this.file = file;
  }

  @Override
  public int read(final ByteBuffer dst) throws IOException {
    // Copies through a temporary array sized to the room left in dst; with no room, 0 is returned
    // without touching the file.
    final byte[] b = new byte[dst.remaining()];
    final int n = b.length == 0 ? 0 : file.readBytes(b, 0, b.length);
    // Only a positive count is copied into dst; a negative result from readBytes is passed back as
    // it is.
    if (n > 0) dst.put(b, 0, n);
    return n;
  }

  @Override
  public long read(final ByteBuffer[] dsts, final int offset, final int length) throws IOException {
    long total = 0;
    for (int i = offset; i < offset + length; i++) {
      // Full buffers are skipped; a buffer still partly empty after its read means less came than
      // was asked, so the later buffers are left unfilled.
      if (!dsts[i].hasRemaining()) continue;
      final int n = read(dsts[i]);
      // A negative read marks the end only when nothing was read yet; otherwise the bytes already
      // read are reported.
      if (n < 0) return total == 0 ? -1 : total;
      total += n;
      if (dsts[i].hasRemaining()) break;
    }
    return total;
  }

  @Override
  public int write(final ByteBuffer src) throws IOException {
    final byte[] b = new byte[src.remaining()];
    src.get(b);
    // The whole remainder of src is written in one call, so the count returned is its full length.
    file.writeBytes2(b, 0, b.length);
    return b.length;
  }

  @Override
  public long write(final ByteBuffer[] srcs, final int offset, final int length) throws IOException {
    long total = 0;
    for (int i = offset; i < offset + length; i++) {
      total += write(srcs[i]);
    }
    return total;
  }

  @Override
  public long position() throws IOException {
    return file.getFilePointer();
  }

  @Override
  public FileChannel position(final long newPosition) throws IOException {
    file.seek(newPosition);
    return this;
  }

  @Override
  public long size() throws IOException {
    return file.length3();
  }

  @Override
  public FileChannel truncate(final long size) throws IOException {
    // Only shrinks: a size at or above the length leaves the file alone. Then a pointer past the
    // new end is pulled back, e.g. length 100, pointer 70, truncate(40) gives length 40 and
    // pointer 40.
    if (size < file.length3()) file.setLength(size);
    if (file.getFilePointer() > size) file.seek(size);
    return this;
  }

  @Override
  public void force(final boolean metaData) throws IOException {
    file.file.getChannel().force(metaData);
  }

  @Override
  public long transferTo(final long position, final long count, final WritableByteChannel target) throws IOException {
    return file.file.getChannel().transferTo(position, count, target);
  }

  @Override
  public long transferFrom(final ReadableByteChannel src, final long position, final long count) throws IOException {
    return file.file.getChannel().transferFrom(src, position, count);
  }

  @Override
  public int read(final ByteBuffer dst, final long position) throws IOException {
    // The old pointer is restored in finally, so the channel's position is unchanged even when the
    // read throws.
    final long old = file.getFilePointer();
    try {
      file.seek(position);
      return read(dst);
    } finally {
      file.seek(old);
    }
  }

  @Override
  public int write(final ByteBuffer src, final long position) throws IOException {
    final long old = file.getFilePointer();
    try {
      file.seek(position);
      return write(src);
    } finally {
      file.seek(old);
    }
  }

  @Override
  public MappedByteBuffer map(final MapMode mode, final long position, final long size) throws IOException {
    return file.file.getChannel().map(mode, position, size);
  }

  @Override
  public FileLock lock(final long position, final long size, final boolean shared) throws IOException {
    return file.file.getChannel().lock(position, size, shared);
  }

  @Override
  public FileLock tryLock(final long position, final long size, final boolean shared) throws IOException {
    return file.file.getChannel().tryLock(position, size, shared);
  }

  @Override
  protected void implCloseChannel() throws IOException {
    file.close();
  }
}
