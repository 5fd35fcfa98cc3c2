package com.quarelia;

import java.util.Arrays;

import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

/**
 * Holds filter criteria for matching resource names.
 */
public class NameFilter3 {
  public final String name;
  public final String[] tags;
  public final String description;
  public final boolean visible;
  public final boolean enabled;
  /** The extension that files of this kind carry, lower-case. */
  public final String extension;
  /** The end of the name of a file of this kind: a dot and the {@link #extension}. */
  public final String suffix;
  /** The name of the file type, as the file actions name it (the same as {@link #name}). */
  public final String BEAN_OBJECT_CLASS_NAME;
  /** The message key of the file type's label (the same as {@link #description}). */
  public final String label;

  
  boolean closed = false;
  boolean sealed = false;
  
  private static boolean debugMode=true;

  public NameFilter3(String nameString, String tagsString, String description, boolean visible, boolean enabled) {
   
      this.name = nameString;
    
      this.tags = tagsString==null ? new String[0] : tagsString.toLowerCase(Locales.DEFAULT).split(messages[1]); // tags are matched lower-case
      validateTags(tags);
    
      this.description = description;
      this.visible = visible;
      this.enabled = enabled;
    
      int indexOfDot = nameString.lastIndexOf('.');
    
      if (indexOfDot>=0) 
          throw new IllegalArgumentException();
      
      this.extension = nameString.toLowerCase(Locales.DEFAULT);
      this.suffix = "." + this.extension;
      this.BEAN_OBJECT_CLASS_NAME = nameString;
      this.label = description;
    
  }// public NameFilter3(String,String,String,boolean,boolean)

  public static void validateTags(String[] tags) {
      for (String tag : tags) {
          if (messages[2].equals(tag)) throw new IllegalArgumentException(messages[3]);
      }
  }

  @Override
  public boolean equals(Object x) {
     
      if (!(x instanceof NameFilter3)) return false;
     
      NameFilter3 that = (NameFilter3) x;
     
      return ValueUtils.equalObjects(that.name, this.name);
      
  }//public boolean equals(Object x)

  @Override
  public String toString() {
      return Messages.format(messages[0], new Object[]{""+this.name});
  }

  public boolean matchesResource(Resource resource) {
    if (resource==null) return false;
    return matchesName(resource.getName());
  } 

  public boolean matchesAny(String ... names) {
    boolean release = isRelease();
    if (names == null) return false;
    for (String name : names) {
      if (matchesName(name)) return true;
      if (release) break;
    }
    return false;
  }
  
  public boolean matchesName(String nameString) {
      	  
     if (nameString==null) return false;
     
    if ( nameString.startsWith("") ) {
        nameString = nameString.substring(1);
    }
           
    String nameFormatted = nameString.trim().toLowerCase(Locales.DEFAULT);
    
    if (nameFormatted.length() == 0) return false;
    
    boolean match = name.equals(nameFormatted);

    return (match);

  }//public boolean matchesName(String)

  
  /** Whether the text is the name of this filter or one of its extensions. */
  public boolean matches(String extensionOrName) {
      return matchesName(extensionOrName) || containsTag(extensionOrName);
  }

  /** Whether the resource's name is one of this filter's (as {@link #matchesResource(Resource)}). */
  public boolean matches(Resource resource) {
      return matchesResource(resource);
  }

  /** Whether this filter takes files of the given extension or name. */
  public boolean accepts(String extensionOrName) {
      return this.enabled && matches(extensionOrName);
  }

  /** Whether the feature of the given name is one that this filter stands for and the filter is on (as {@link #accepts(String)}). */
  public boolean isActive(String feature) {
      return accepts(feature);
  }

  public boolean containsTag(String findTag) {
      if (findTag == null) return false;
      if (tags == null) return false;
      return Arrays.asList(tags).contains(findTag.toLowerCase(Locales.DEFAULT));
  }

  public void lock() {
      close();
      seal();
  }

  public void close() {
    closed = true;
  }  

  public void seal() {
    sealed = true;
  }  
  
   public static void setDebug(boolean b)
   {
       NameFilter3.debugMode = b;
   }
    
   public static boolean isDebug()
   {
       return NameFilter3.debugMode;
   }
    
   public static boolean isRelease()
   {
       return !NameFilter3.isDebug();
   }

    private static final String[] messages = decodeAll();

    // Unpacks the scrambled strings of this class
    private static String[] decodeAll() {
        String[] out = new String[4];
        int count = unpack("", '\u000f', 58, out, 0);
        unpack("", '\u0018', 98, out, count);
        return out;
    }

    // Reads length-prefixed scrambled strings from a packed string
    private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count; else while (true) {
            out[count++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;
            if (pos >= packed.length()) return count;
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(String s, int seed) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 7) {
                case 0: k = 116; break;
                case 1: k = 116; break;
                case 2: k = 67; break;
                case 3: k = 14; break;
                case 4: k = 66; break;
                case 5: k = 77; break;
                default: k = 124; break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ k));
        }
        return new String(chars).intern();
    }
    
}// public class NameFilter3
