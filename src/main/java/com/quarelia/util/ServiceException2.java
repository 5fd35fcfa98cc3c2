/*
 * Exception whose message is built from localized pieces: a prefix from Messages, then either a
 * version-bearing text or a plain one, then the resource's full text. The one-argument constructor
 * uses the versioned form only when the resource and its metadata are non-null and isValid returns
 * true. That constructor keeps the resource in context6. Message keys and separators come from a
 * six-slot table that unpack fills from two packed strings at class load.
 */
package com.quarelia.util;

import com.quarelia.AppInfo;
import com.quarelia.Resource2;

public class ServiceException2 extends MessageException {
 
  public final Resource2 context6;

  public ServiceException2() {
    super(getPrefix());
    this.context6 = null;
  }

  public ServiceException2(Resource2 context) {
    // The prefix is passed as its own argument and is also repeated at the start of the built
    // message.
    super(
      getPrefix(),
      isUsable(context)? buildVersionedMessage(context) : buildMessage(context)
    );
    this.context6 = context;
  }

  private static boolean isUsable(Resource2 resource) {
    // Evaluated left to right, so getMetadata is never called on null; getMetadata is called twice
    // rather than stored.
    return  (resource != null) && (resource.getMetadata() != null) && resource.getMetadata().isValid();
  }

  private static String buildVersionedMessage(Resource2 resource) {
    // Uses strings[4] as a format pattern with the application version as its argument.
    return (
      getPrefix() + 
      strings[2] + 
      Messages.format(strings[4], AppInfo.getVersion()) + 
      describe(resource));
  }

  private static String buildMessage(Resource2 resource) {
    // Same layout as the versioned form, with strings[0] and a plain lookup of strings[5] in place
    // of the version text.
    return (
      getPrefix() + 
      strings[0] + 
      Messages.get(strings[5]) + 
      describe(resource));
  }

  private static String getPrefix() {
    return Messages.get(strings[3]);
  }

  private static String describe(Resource2 resource) {
    String description;
    if (resource == null) {
      // A null resource, reachable through buildMessage, adds nothing; otherwise strings[1] goes
      // before the resource's full text.
      return "";
    } 
    else {
      description = resource.getFullText();
    }
    return strings[1] + description + "";
  }

  private static final String[] strings;
  static {
    String[] decoded = new String[6];
    // The first call fills slots from 0 and returns the next free slot, and the second call
    // continues from there.
    int count = unpack("", 2, 26, decoded, 0);
    unpack("", 170, 72, decoded, count);
    strings = decoded;
  }

  /**
   * Unmasks the XOR-masked literals packed in the given string, where every
   * segment after the first is preceded by its length, and stores them from
   * the given position on. Returns the position after the last one stored.
   */
  private static int unpack(String packed, int segmentLength, int seed, String[] out, int count) {
    int pos = 0;
    // Returns the given position unchanged when there is nothing to unpack.
    if (packed.isEmpty()) return count;
    while (true) {
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0: mask = 106; break;
          case 1: mask = 120; break;
          case 2: mask = 80; break;
          case 3: mask = 66; break;
          case 4: mask = 106; break;
          case 5: mask = 11; break;
          default: mask = 38; break;
        }
        // Each char is XORed with seed ^ mask, and mask repeats every seven positions, so the two
        // calls share the mask cycle but use different seeds.
        chars[i] = (char) (chars[i] ^ (seed ^ mask));
        i++;
      } while (i < chars.length);
      out[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= packed.length()) {
        return count;
      }
      segmentLength = packed.charAt(pos);
      pos++;
    }
  }
}
