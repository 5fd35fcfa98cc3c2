/*
 * Single-method interface whose implementations act on a ByteBuffer passed to write.
 */
package com.quarelia.util;

import java.nio.ByteBuffer;

public interface BufferWriter {

    void write( ByteBuffer buffer );

}
