/*
 * Input stream that reports progress while reading from a URL: openStream opens the connection
 * through AuthTokens, records the content length and wraps the stream in a MarkableInputStream,
 * and doClose hands the connection back to AuthTokens. notifyListener reports the bytes read
 * against that length once the stream is open.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlStreamSource extends ProgressInputStream {

   public UrlStreamSource(URL url, URLConnection connection, boolean open) throws IOException {
      super();
      this.url = url;
      this.connection = connection;
      // The fields are set before ensureOpen so that opening can read url; with open false, the
      // stream is not opened here.
      if (open)
         ensureOpen();
   }

   private URL url;
   private URLConnection connection;
   private boolean opened = false;
   private long length;

   @Override
   public synchronized void doClose() {
      // Returns at once when the stream is already closed, so a second close does not release the
      // connection again.
      if(isClosed()) return;
      super.doClose();
      if(connection!=null) AuthTokens.closeConnection(url,connection);
   }

   @Override
   protected InputStream openStream() throws IOException {
      if(isClosed()) throw new IllegalStateException(strings);
      MarkableInputStream in;
      try {
         // Replaces any connection that was passed to the constructor.
         connection = AuthTokens.openConnection(url, null, AuthTokens.defaultSettings());
         length = AuthTokens.getContentLength(connection);
         opened = true;
         in = new MarkableInputStream(AuthTokens.getInputStream(connection));
      }
      catch (Throwable T) {
         // On any failure the stream is closed, which also releases a connection that was already
         // opened, and then the unwrapped cause is rethrown.
         T = AuthTokens.unwrap(T);
         doClose();
         throw ErrorLogger.wrap(T);
      }
      if (Bean.getRegistryInstance() == null)
         setKeys(new String[3]);
      return in;
   }

   @Override
   protected void notifyListener() {
      final String[] keys = getKeys();
      // Nothing is reported until openStream has read the content length and set opened.
      if(!opened) return;
      // When the length is unknown (zero or less), the superclass reports the progress; if keys
      // are set nothing more happens, otherwise the listener also gets that length.
      if(length<=0) {
         super.notifyListener();
         if(keys!=null) return;
      }
      if(listener==null) return;
      listener.progressChanged(getBytesRead(), length);
   }

   private static final String strings;
   static {
      // Decodes the message string
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 127;
               break;
            case 1:
               mask = 46;
               break;
            case 2:
               mask = 71;
               break;
            case 3:
               mask = 98;
               break;
            case 4:
               mask = 81;
               break;
            case 5:
               mask = 61;
               break;
            default:
               mask = 56;
               break;
         }
         chars[index] = (char) (chars[index] ^ (118 ^ mask));
         index++;
      } while (index < chars.length);
      strings = new String(chars).intern();
   }
}
