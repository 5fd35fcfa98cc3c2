/*
 * A cache store entry that writes one named page through a data stream and reads it back, or in
 * READ mode reads from a content source instead. Writers take an output stream or copy a stream or
 * file in, then open() or flush() finishes the store and releases the entry to its owning
 * PageStore. A volatile flag makes each finishing step run once, and exception texts come from a
 * table the static block builds.
 */
package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

public class CachedPageEntry implements CacheStoreEntry<PageStore> {
  
  public static final boolean debug = false;
  
  final String key;
  final DataStream store;
  final ContentSource source;
  final PageStore owner;
  final AccessMode mode;
  /**
   * Makes close's check-and-set of finished atomic, so racing close calls go on only once.
   */
  private final Object lock = new Object();

  /**
   * Set by the first successful open, flush or close, after which all three return at once.
   */
  private volatile boolean finished = false;

  private static final String[] messages;
  
  CachedPageEntry(String key, DataStream store, ContentSource source, PageStore owner, AccessMode mode) {
    this.key = key;
    this.store = store;
    this.source = source;
    this.owner = owner;
    this.mode = mode;
  }
  
  @Override
  public String getName() {
    return key;
  }

  @Override
  public PageStore getOwner() {
    return owner;
  }

  /**
   * READ entries refuse every write path (output stream, open, flush) with an
   * IllegalStateException.
   */
  private void checkWritable() {
    if (mode == AccessMode.READ) {
      throw new IllegalStateException(messages[5]);
    }
  }
  
  @Override
  public OutputStream getOutputStream() {
    checkWritable();

    try {
      return store.openOutput(0);
    } catch (IOException e) {
      throw com.quarelia.util.ErrorLogger.wrap(e);
    }
  }
  
  @Override
  public boolean isOpen() {
    return mode == AccessMode.APPEND;
  }
  
  /**
   * Copies the stream out in 10240-byte chunks, then closes both and finishes via open(); a failed
   * copy finishes via flush() and rethrows.
   */
  public void write(InputStream stream) throws IOException {
    int[] indexes = ResourceSession.getIndexes();
    OutputStream out = null;
    try {
      out = getOutputStream();
      byte[] buffer = new byte[10240];
      int read;
      while ((read = stream.read(buffer)) != -1) {
        out.write(buffer, 0, read);

        // With session indexes set, only the first chunk is copied.
        if (indexes != null) break;
      }
      stream.close();
      out.close();
      open();
    } catch (IOException e) {
      flush();
      throw e;
    } finally {
      if (out != null) {
        out.close();
      }
      if (stream != null) {
        stream.close();
      }        
    }
  }
    
  /**
   * Only WRITE mode writes the file at offset 0 and closes the entry; it returns only when the
   * session has no indexes, and otherwise throws.
   */
  public void writeFile(File file) throws IOException {
    int[] indexes = ResourceSession.getIndexes();
    if (mode == AccessMode.WRITE) {
      store.writeFile(0, file);
      close();

      if (indexes == null) {
        return;
      }
    }
    throw new IllegalStateException(messages[4]);
  }
  
  @Override
  public void open() {
    checkWritable();
      
    if (finished) {
      return;
    }
      
    try {
      // finished is set only after the flush succeeds, so a failed open() can be called again.
      store.flush();
      finished = true;
      owner.release(this);
        
    } catch (IOException e) {
      throw com.quarelia.util.ErrorLogger.wrap(e);
    }
  }
  
  @Override
  public void flush() {
    checkWritable();
      
    if (finished) {
      return;
    }
      
    try {
      // The store is closed here rather than flushed; finished is again set only on success.
      store.close();
      finished = true;
      owner.release(this);
        
    } catch (IOException e) {
      throw com.quarelia.util.ErrorLogger.wrap(e);
    }
  }
  
  @Override
  public InputStream getInputStream() {
    if (mode == AccessMode.READ) {
      return source.openStream(0);
    } else {
      return store.openInput(0);
    }
  }
  
  /**
   * Collects the input into one array through a chunked buffer; with session indexes set it keeps
   * only the first read.
   */
  public byte[] readBytes() throws IOException {
    int[] indexes = ResourceSession.getIndexes();
    InputStream stream = getInputStream();

    ChunkedByteBuffer out = new ChunkedByteBuffer(10240);
    
    byte[] buffer = new byte[10240];
    int read;
    while ((read = stream.read(buffer, 0, buffer.length)) != -1) {
      out.write(buffer, 0, read);
      
      if(indexes!=null) break;
    }
    
    return out.toByteArray();
  }
  
  /**
   * READ entries report the source's size; others ask the owner for the size stored under this
   * key.
   */
  @Override
  public Long getSize() {
    if (mode == AccessMode.READ) {
      return source.size();
    } else {
      return owner.sizeOf(getName());
    }
  }
  
  public com.quarelia.util.res.Resource openResource() throws IOException {
    if (mode == AccessMode.READ) {
      com.quarelia.util.res.Resource resource = com.quarelia.util.res.ResourceLoader2.load(messages[1]);
      source.saveEntry(0, resource.getFile());
      return resource;
    } else {
      throw new IllegalStateException(messages[0]);
    }
  }
  
  @Override
  public void close() {
    int[] indexes = ResourceSession.getIndexes();
    synchronized (lock) {
      if (finished) {
        return;
      }
      
      finished = true;
    }
    
    // A READ entry closes and detaches its source and stops there unless the session has indexes;
    // other modes rewind the store and release the entry.
    if (mode == AccessMode.READ) {
      source.close();
      owner.detach(source);

      if (indexes == null) {
        return;
      }
    }

    store.rewind();
    owner.release(this);
  }
  
  public String getLabel() {
    return owner.getLabel();
  }
  
  /**
   * A read-only owner throws first; otherwise one resource is loaded per source name, and none
   * gives null, one gives it, several throw.
   */
  public com.quarelia.util.res.Resource findResource() {
    if (owner.isReadOnly()) {
      throw new UnsupportedOperationException(messages[3]);
    }

    List resources = source.names().stream()
      .map(r -> com.quarelia.util.res.ResourceLoader2.load(new File(r)))
      .collect(Collectors.toList());
  
    if (resources.isEmpty()) {
      return null;
    } else  if (resources.size() > 1) {
      throw new IllegalStateException(messages[2]);
    } else {
      return (com.quarelia.util.res.Resource) resources.get(0);
    }
  }
  
  // Decodes the message table.
  static {
    // Each chunk, its length given by the char before it, is XORed char by char with key ^ mask,
    // the mask cycling through seven values; a second packed text follows.
    String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u001c';
    int position = -1;
    int key = 113;
    boolean lastBlock = false;
    if (packed.length() > 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 22;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 100;
            break;
          default:
            mask = 34;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001b';
      position = -1;
      key = 97;
      lastBlock = true;
    }
    messages = decoded;
  }
  
}
