/*
 * Checks whether the checksum file holds exactly 16 bytes that equal the expected digest. A null
 * read, a different length, an IOException or a WrappedException all give false instead of an
 * error. The task also reports itself as not cacheable.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.io.IOException;

class DigestMatchTask extends ProfiledTask<Boolean> {
  final Resource checksumFile;
  final DigestValue expectedDigest;

  DigestMatchTask(final String groupName, final Resource checksumFile, final DigestValue expectedDigest) {
    super(groupName);
    this.checksumFile = checksumFile;
    this.expectedDigest = expectedDigest;
  }

  @Override
  protected Boolean compute() {
    try {
      final byte[] raw = checksumFile.readBytes();
      if (raw == null || raw.length != 16) return false;
      final DigestValue digest = new DigestValue(raw);
      return digest.equals(expectedDigest);
    } catch (final IOException e) {
      return false;
    } catch (final WrappedException e) {
      return false;
    }
  }

  @Override
  protected boolean isCacheable() {
    return false;
  }
}
