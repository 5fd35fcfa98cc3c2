/*
 * Mutable connection settings tied to a fixed owner request; the constructor starts them enabled,
 * with buffer size 16, offset 0 and step 1.
 */
package com.quarelia;

class ConnectionOptions2 {
// final members -----
    final BaseRequest owner;

// public members -----
    public ShapeProvider2 connection;
    public int bufferSize;

    public ItemEventListener credentials;
    public int offset;
    public int step;
    public boolean enabled;

// package protected constructors -----

    ConnectionOptions2(BaseRequest owner) {
        this.owner = owner;
        this.enabled = true;
        this.bufferSize = 16;
        this.offset = 0;
        this.step = 1;
    }

}
