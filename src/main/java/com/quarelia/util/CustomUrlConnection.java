package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** A URL Connection of a {@link CustomUrlStreamHandler}: it reads the URL through the registered {@link UrlOpener}s. */
class CustomUrlConnection extends URLConnection {

  final CustomUrlStreamHandler handler;

  CustomUrlConnection(CustomUrlStreamHandler handler, URL url) {
    super(url);
    this.handler = handler;
  }

  @Override
  public void connect() {
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return ResourceOpener.openStream(url);
  }
}
