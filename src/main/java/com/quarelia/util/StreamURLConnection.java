/*
 * Supplies the URL's data by passing it to ResourceOpener.openStream on each getInputStream call;
 * connect does nothing, so no setup happens beforehand.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** A URL Connection that uses a {@link ResourceOwner} */
class StreamURLConnection extends URLConnection {

  final ResourceOwner owner;

  StreamURLConnection(ResourceOwner owner, URL url) {
    super(url);
    this.owner = owner;
  }

  @Override
  public void connect() {
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return ResourceOpener.openStream(url);
  }
}
