package com.quarelia;

/** The whole content of one or more resources, read into memory (as ResourceLookupTask reads them). */
public class ResourceData extends ByteStream {

    public ResourceData(byte[] bytes) {
        super(bytes);
    }
}
