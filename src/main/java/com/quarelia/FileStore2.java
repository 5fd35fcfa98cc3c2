package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Encapsulates the mechanism for storing the application's files.
 */
public interface FileStore2 {

  public boolean exists(String string)
      throws IOException, NamedBase;
  
  public Long getLength(String string)
      throws IOException, NamedBase;
  
  public InputStream open(String string)
      throws IOException, NamedBase;

  public InputStream openRange(String string, long offset, long length)
      throws IOException, NamedBase;

  public List<String> list(String string)
      throws IOException, NamedBase;

  public void delete(String string)
      throws IOException, NamedBase;

  /**
   * Write the contents of the given stream according to the given path.
   */
  public void store(String string, InputStream in)
      throws IOException, NamedBase;

  public boolean isFile(String string)
      throws IOException, NamedBase;

  public long getLastModified(String string)
      throws IOException, NamedBase;

  public Logger getLogger();
  
  public boolean isDirectory(String string)
      throws NamedBase, IOException;
  
  /**
   * Store the content of the supplied stream to the supplied pathname.
   */
  public void write(String pathname, InputStream stream)
      throws NamedBase, IOException;
  
  /**
   * Read the complete text content of the given pathname.
   */
  public String readText(String pathname)
      throws NamedBase, IOException;

  /**
   * Returns the root of this store.
   */
  String getRoot() throws IOException;
}
