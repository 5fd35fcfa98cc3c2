/*
 * A DataSource2 for one S3 object, named by an S3FileLocationOptions and a ResourcePath2 key.
 * openStream returns an S3ObjectInputStream built from the location, and createChunkReader returns
 * an S3ObjectStream given 33554432 bytes (32 MB) as its third argument. getSize asks S3 for the
 * object's metadata. No client is kept between calls, so close has nothing to release.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import software.amazon.awssdk.services.s3.S3Client;

import com.quarelia.util.ConnectionException;
import com.quarelia.util.SeekableInputStream2;

public class S3ObjectSource extends DataSource2 {

    private final S3FileLocationOptions location;
    private final ResourcePath2 objectKey;

    private static com.quarelia.bean.Bean[] pool;

    static {
        if(getPool() == null) {
            setPool(new com.quarelia.bean.Bean[5]);
        }
    }

    public S3ObjectSource(S3FileLocationOptions location) {
        // The object key defaults to the location's path.
        this(location, new ResourcePath2(location.path));
    }

    public S3ObjectSource(S3FileLocationOptions location, ResourcePath2 objectKey) {
        this.location = location;
        this.objectKey = objectKey;
    }

    @Override
    public String getFileName() {
        return this.objectKey.getName();
    }

    @Override
    public InputStream openStream(boolean decompress) throws IOException {
        return new S3ObjectInputStream(this.location);
    }

    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        return new S3ObjectStream(this.location, this.objectKey, 32 * 1024 * 1024);
    }

    @Override
    public Long getSize() throws IOException {
        // A new client is built for each call and closed in finally, even when the metadata
        // request fails. A ConnectionException is rethrown wrapped in an IOException.
        S3Client client = null;
        try {
            client = S3Utils.createS3Client(this.location.connectionOptions.getCredentialsProvider(), this.location.connectionOptions.getRegion());
            return S3Utils.getObjectMetadata(client, this.location.bucket, this.objectKey).contentLength();
        } catch(ConnectionException e) {
            throw new IOException(e);
        } finally {
            S3Utils.closeClient(client);
        }
    }

    @Override
    public void close() throws IOException {
    }

    public static void setPool(com.quarelia.bean.Bean[] pool) {
        S3ObjectSource.pool = pool;
    }

    public static com.quarelia.bean.Bean[] getPool() {
        return pool;
    }
}
