/*
 * Buffered output stream whose close first closes the stream through the superclass and then
 * disconnects the owner's connection.
 */
package com.quarelia;

import com.quarelia.util.BufferedStream;

import java.io.IOException;
import java.io.OutputStream;

class DisconnectingStream2 extends BufferedStream {
    final ModeSelector owner;

    DisconnectingStream2(ModeSelector owner, OutputStream out) {

        super(out);
        this.owner = owner;
    }

    @Override
    public void close() throws IOException {

        // If this throws, the disconnect is not reached.
        super.close();

        this.owner.connection.disconnect();

    }


}
