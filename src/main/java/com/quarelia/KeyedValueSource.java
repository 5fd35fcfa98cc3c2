/*
 * Reads the text stored under one key of a FileStore2 and caches it under keyPrefix plus that key.
 * The store and the key are checked for null at construction.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Objects;

public class KeyedValueSource extends Directory2<String> {

  private final FileStore2 source;
  private final String key;
  
  public KeyedValueSource( FileStore2 src, String key) {
    source = Objects.requireNonNull( src);
    this.key = Objects.requireNonNull( key);
  }

  @Override protected String fetchValue() throws IOException {
    return source.readText( key);
  }

  @Override protected String cacheKey() throws IOException {
    return keyPrefix + key;
  }
 
  /**
   * The field is declared below its users. The static block still sets it before any instance
   * method can run.
   */
  private static final String keyPrefix;

static {
String r = "";
char j[] = r.toCharArray();
for (int i = 0; i < j.length; i++) j[i] = (char) (j[i] ^ 45 ^ new int[] {18,58,97,67,48,15,119}[i%7]);
keyPrefix = new String(j).intern();
}

  
}
