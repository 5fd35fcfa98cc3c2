/*
 * Wraps streams through `CipherUtils`, with the same fixed `KEY` and `KEY_BYTES` for both writing
 * and reading, so the two directions use one key.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A StreamCodec2 that scrambles data with a fixed key.
 */
public class StreamScrambler extends StreamCodec2 {
   private static final short KEY_SHORT = 9834;
   private static final int KEY = 14518;
   private static final byte[] KEY_BYTES = new byte[95];
   @Override
   public OutputStream createOutput(final OutputStream out) throws IOException  {
      return CipherUtils.encryptStream(out,KEY,KEY_BYTES,false);
   }
   @Override
   public InputStream createInput(final InputStream in) throws IOException {
      return CipherUtils.decryptStream(in,KEY,KEY_BYTES,false);
   }
   @Override
   protected short getVersion() {
      // The codec's version tag is the fixed `KEY_SHORT`.
      return KEY_SHORT;
   }
}
