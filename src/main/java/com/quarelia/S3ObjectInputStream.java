/*
 * Exposes one S3 object's bytes through the InputStream API. The constructor builds an S3 client
 * from the options' credentials provider and region, then opens the object named by the options'
 * bucket and path. Every read variant forwards straight to that response stream. close releases
 * the response stream first and then the client.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.TextException;

import software.amazon.awssdk.core.ResponseInputStream;
import software.amazon.awssdk.services.s3.S3Client;

public class S3ObjectInputStream extends InputStream {

    /**
     * S3 client (kept alive for the duration of the stream)
     */
    private final S3Client client;

    /**
     * S3 response input stream (closed in S3ObjectInputStream.close())
     */
    private final ResponseInputStream responseStream;

    public S3ObjectInputStream( S3FileLocationOptions options ) throws IOException {
        try {
            this.client = S3Utils.createS3Client( options.connectionOptions.getCredentialsProvider(), options.connectionOptions.getRegion() );
        } catch ( TextException e ) {
            // A TextException from client creation is wrapped, so callers only have to handle the
            // IOException the constructor declares.
            throw new IOException( e );
        }

        final ResourcePath2 key = new ResourcePath2( options.path );
        this.responseStream = S3Utils.getObjectStream( this.client, options.bucket, key, Long.valueOf( 0L ) );
    }

    // InputStream overrides

    @Override
    public int read() throws IOException {
        return this.responseStream.read();
    }

    @Override
    public int read( byte[] buffer ) throws IOException {
        return this.responseStream.read( buffer );
    }

    @Override
    public int read( byte[] buffer, int offset, int length ) throws IOException {
        return this.responseStream.read( buffer, offset, length );
    }

    @Override
    public void close() throws IOException {
        // The response stream is closed before the client it was fetched through.
        S3Utils.closeStream( this.responseStream ); // close the S3 response input stream
        S3Utils.closeClient( this.client );         // close the S3 client
    }
}
