/*
 * Produces a change stamp for a file reached over SSH by joining its etag and last-modified value.
 * The stamp is cached under the location's URL form.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Objects;

public class FileStampKey extends Directory2<String> {
  
  private final SshRemoteFileLocationOptions source;
  
  public FileStampKey(SshRemoteFileLocationOptions src) {
    source = Objects.requireNonNull(src);
  }
  
  @Override
  protected String fetchValue() throws IOException {
    BaseUrlConnection c = null;
    try {
      c = new SshFileOperations().openConnection2(source, source.path);
      // For example, etag "abc" and last-modified 5 give "abc:5".
      return c.getEtag() + ":" + c.getLastModified();
    } finally {
      try {
        // The connection is closed even when reading fails. An IOException from close is rethrown
        // and replaces any exception from the try block.
        if (c != null) c.close();
      } catch ( IOException ioex) {
        throw ioex;
      }
    }
  }

  @Override
  protected String cacheKey() throws IOException {
    return UrlConnectionType.INSTANCE.toUrl(source);
  }
}
