/*
 * Defines the tag handler contract: supports decides whether a handler applies to an audio file,
 * readValue returns its value, and writeValue reports whether it stored one, returning false by
 * default. A static initialized flag is set to true when the class loads and can be read or
 * changed through the static accessors.
 */
package com.quarelia.dm._legacy;

import entagged.audioformats.AudioFile;

public abstract class TagHandlerBase<U> {
  private static boolean initialized;
  
  static {
    if (!isInitialized()) {
      setInitialized(true);
    }
  }
  
    protected abstract boolean supports(AudioFile p0);
    
    protected abstract U readValue(AudioFile p0);
    
    protected boolean writeValue(final AudioFile audioFile, final U value) {
        return false;
    }

    public static void setInitialized(boolean initialized) {
      TagHandlerBase.initialized = initialized;
    }

    public static boolean isInitialized() {
      return initialized;
    }
    
    public static boolean isUninitialized() {
      if (!isInitialized()) {
        return true;
      }
      return false;
    }
}
