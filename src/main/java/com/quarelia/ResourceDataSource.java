/*
 * A DataSource2 over a Resource that gives plain streams straight from the resource and seekable
 * readers over a local file. For a remote resource, createChunkReader first copies the content
 * into a temporary Resource held in openedResource, reuses it on later calls and lets close
 * release it. A non-remote resource is read in place. The display name comes from the caller or
 * from resolveHost, and createDescriptor exposes the wrapped resource.
 */
package com.quarelia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Optional;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ResourceDataSource extends DataSource2 {

    private static final String illegalStateMessage;

    static {
        // Decodes the stored message text.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch(index % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 53;
                    break;
                default:
                    mask = 61;
                    break;
            }
            // Each character is XORed with 91 XOR a mask that repeats every 7 indices.
            chars[index] = (char)(chars[index] ^ (91 ^ mask));
            index++;
        } while(index < chars.length);
        illegalStateMessage = new String(chars).intern();
    }

    protected final Resource resource;
    /**
     * The temporary local copy of a remote resource. It is null before the first createChunkReader
     * call, after a failed copy and after close.
     */
    protected Resource openedResource;
    protected final String name;

    public ResourceDataSource(Resource resource) {
        this(resource, resolveHost(resource));
    }

    public ResourceDataSource(Resource resource, String name) {
        this.resource = Objects.requireNonNull(resource);
        this.name = name;
    }

    /**
     * The name depends on the kind of resource: null for null input, the path for a file, null for
     * a remote or otherwise handled resource, and otherwise the host part of its URL.
     */
    public static String resolveHost(Resource resource) {
        if(resource == null) {
            return(null);
        }
        if(resource.isFile()) {
            return(resource.getPath());
        }
        if(resource.isRemote() || ResourceHandlers.isHandled(resource)) {
            return null;
        }
        return resource.getUrl().getHost();
    }

    @Override
    public String getFileName() {
        return name;
    }

    /**
     * Non-remote resources go straight to openFileStream, which throws IllegalStateException
     * unless the resource is a file.
     */
    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        if(resource.isRemote()) {
            if(openedResource == null) {
                InputStream in = resource.openStream(null);
                openedResource = ResourceLoader2.createTemp(null);
                try {
                    openedResource.write(in);
                } catch(IOException e) {
                    try {
                        openedResource.release();
                    } catch(Exception ex) {
                        ErrorReporter3.reportCaught(ex);
                    }
                    openedResource = null;
                    throw e;
                }
            }
            return openFileStream(openedResource);
        } else {
            return openFileStream(resource);
        }
    }

    @Override
    public InputStream openStream(boolean decompress) throws IOException {
        return resource.openStream(null);
    }

    @Override
    public void close() throws IOException {
        if(openedResource != null) {
            openedResource.release();
            openedResource = null;
        }
    }

    @Override
    protected Optional<Resource> createDescriptor() {
        return Optional.of(resource);
    }

    private SeekableInputStream2 openFileStream(Resource resource) throws FileNotFoundException {
        if(!resource.isFile()) {
            throw new IllegalStateException(illegalStateMessage);
        }
        return new FileSeekableStream(new FileInputStream(resource.toFile()));
    }

    /**
     * This is the length of the wrapped resource, not of any temporary copy.
     */
    @Override
    public Long getSize() throws IOException {
        return resource.getLength();
    }
}
