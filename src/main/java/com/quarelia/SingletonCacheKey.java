/*
 * A cache entry with a constant key whose fetch returns the one UtilityHolder owned by the sole
 * instance.
 */
package com.quarelia;

import java.io.IOException;

/** Cache key whose value is always the same shared {@link UtilityHolder}. */
public class SingletonCacheKey extends Directory2<UtilityHolder> {
  
  /* The singleton instance */
  public static final SingletonCacheKey  INSTANCE;
  
  /**
   * There is exactly one instance, so every caller of fetchValue receives this same holder.
   */
  private final UtilityHolder cache = new UtilityHolder();

  private static final String keyPrefix;

static {
String r = "";
char j[] = r.toCharArray();
// Static initializers run in textual order, so keyPrefix is set before INSTANCE is built below.
for (int i = 0; i < j.length; i++) j[i] = (char) (j[i] ^ 49 ^ new int[] {45,51,113,51,104,25,66}[i%7]);
keyPrefix = new String(j).intern();
}
 
  static {
    INSTANCE = new SingletonCacheKey();
  }
  
  private SingletonCacheKey() {}

  @Override
  protected String cacheKey() throws IOException {
    return keyPrefix;
  }
  
  @Override
  protected UtilityHolder fetchValue() throws IOException {
    return cache;
  }
  
  
  
}
