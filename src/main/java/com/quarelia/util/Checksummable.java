/*
 * Contract for data that reports a checksum, exposes its bytes, and updates a Checksum.
 */
package com.quarelia.util;

import java.io.IOException;
import java.util.zip.Checksum;

interface Checksummable {
    long getChecksumValue();

    byte[] getData() throws IOException;

    void updateChecksum(Checksum checksum) throws IOException;
}
