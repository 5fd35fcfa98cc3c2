package com.quarelia.util;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts bytes  using XOR with the next byte from a RandomBytes,
 * writing the result to the given DataOutputStream.
 */
class XorOutputStream extends FilterOutputStream {

  final DataOutputStream dataOut;
  final RandomBytes    keystream;

  XorOutputStream(final OutputStream out, final DataOutputStream dataOut, final RandomBytes    keystream) {
    super(out);
    this.dataOut = dataOut;
    this.keystream = keystream;
  }

  @Override
  public void write(final int b) throws IOException {
    dataOut.writeByte(keystream.nextByte() ^ ((byte) b) & 0xff);
  }

}
