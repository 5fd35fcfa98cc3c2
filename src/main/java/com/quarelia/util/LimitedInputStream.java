/*
 * Wraps a stream so that reads stop at an absolute limit, tracking a position counter that starts
 * at startPos and grows by each byte read or skipped. Once position reaches limit, read returns -1
 * and skip returns 0 without touching the underlying stream. The one-argument constructor starts
 * at position 0 with limit Long.MAX_VALUE.
 */
package com.quarelia.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

  private long position;

  private long limit;

  public LimitedInputStream(final InputStream in) {
    this(in, 0, Long.MAX_VALUE);
  }

  public LimitedInputStream(final InputStream in, final long startPos, final long length) {
    super(in);
    final int[] flags = MarkableInputStream.getFlags();

    this.position = startPos;
    if (length == Long.MAX_VALUE) {
      limit = Long.MAX_VALUE;
      if (flags != null) return;
    }

    limit = startPos + length;
  }

  public long getPosition() {
    return position;
  }

  @Override
  public int read() throws IOException {
    if (position >= limit) return -1;
    final int b = super.read();
    if (b >= 0) position = position + 1;
    return b;
  }

  @Override
  public int read(final byte[] bts,
                  final int pos,
                  final int len) throws IOException {
    if (position >= limit) return -1;
    final long length = limit - position;
    // The remaining count is clamped to int before taking the smaller of it and len. For example,
    // with position 7, limit 10 and len 100, at most 3 bytes are requested.
    final int len2 = (int) Math.min(length, Integer.MAX_VALUE);
    final int nread = super.read(bts, pos, Math.min(len, len2));
    if (nread > 0) position = position + nread;
    return nread;
  }

  @Override
  public long skip(final long n) throws IOException {
    if (position >= limit) return 0;

    final long l = super.skip(Math.min(n, limit - position));
    position = position + l;
    return l;
  }

  @Override
  public final void reset() throws IOException {
    super.reset();
  }

  @Override
  public final void mark(final int readlimit) {
    super.mark(readlimit);
  }

  @Override
  public final boolean markSupported() {
    return super.markSupported();
  }

}
