/*
 * Checks that the response stream passes reads and skips through to the wrapped body. Closing the
 * stream must first abort the request and then close the body, passing on the body's close
 * failure. A cancellable on the request records whether the body was already closed when the abort
 * arrived.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.junit.jupiter.api.Test;

class HttpResponseStreamTest {

    @Test
    void readsThroughAndClosingAbortsTheRequestBeforeClosingTheBody() throws IOException {
        final HttpGet request = new HttpGet("http://localhost/report");
        // One-element arrays let the anonymous stream and the lambda keep state that the test
        // reads afterwards.
        final boolean[] closed = {false};
        final FilterInputStream body = new FilterInputStream(new ByteArrayInputStream(new byte[] {5, 6, 7, 8})) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                throw new IOException("broken pipe");
            }
        };
        // the request's cancellable is first told when the request is aborted: that must come before the body closes
        final Boolean[] bodyClosedAtAbort = {null};
        request.setCancellable(() -> {
            // Only the first call is kept, so a later call to the cancellable cannot overwrite
            // what was seen at the abort.
            if (bodyClosedAtAbort[0] == null) {
                bodyClosedAtAbort[0] = closed[0];
            }
            return true;
        });
        final HttpResponseStream stream = new HttpResponseStream(body, request);
        assertEquals(5, stream.read());
        assertEquals(1, stream.skip(1));
        final byte[] rest = new byte[3];
        // After reading 5 and skipping 6, the two bytes 7 and 8 land at offsets 1 and 2, and
        // offset 0 stays zero.
        assertEquals(2, stream.read(rest, 1, 2));
        assertArrayEquals(new byte[] {0, 7, 8}, rest);

        // The body's close throws, and that exception reaches the caller. The abort had already
        // run while the body was still open.
        assertThrows(IOException.class, stream::close);
        assertEquals(Boolean.FALSE, bodyClosedAtAbort[0]);
        assertTrue(closed[0]);
    }
}
