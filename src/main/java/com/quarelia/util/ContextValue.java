/*
 * Names a per-thread value by key and stores it in ThreadCleanup. get and clear use
 * ThreadCleanup.current() and return null or do nothing when that is null, while set goes through
 * ThreadCleanup.instance(). resolve hands its argument back unchanged.
 */
package com.quarelia.util;

public class ContextValue<T> {

  final String key;
  final boolean required;

  public ContextValue( String key, boolean required ) {
    this.key = key;
    this.required = required;
  }

  @SuppressWarnings( "unchecked" )
  public T get() {
    ThreadCleanup cleanup = ThreadCleanup.current();
    if( cleanup != null ) {
      return (T)cleanup.get( this );
    }
    return null;
  }

  public T resolve( T value ) {
    return value;
  }

  public void set( T value ) {
    ThreadCleanup.instance().put( this, value );
  }

  public void clear() {
    ThreadCleanup cleanup = ThreadCleanup.current();
    if( cleanup != null ) {
      cleanup.remove( this );
    }
  }

  private static final String prefix;

  // Decodes the obfuscated prefix string
  static {
    char[] chars = "".toCharArray();
    int[] mask = { 43, 1, 68, 36, 31, 30, 84 };
    for( int i = 0; i < chars.length; i++ ) {
      chars[i] = (char)(chars[i] ^ (29 ^ mask[i % 7]));
    }
    prefix = new String( chars ).intern();
  }

  @Override
  public String toString() {
    // The text is prefix followed by the key.
    return prefix + key + "";
  }
}
