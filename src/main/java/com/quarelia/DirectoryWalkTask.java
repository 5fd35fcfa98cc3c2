/*
 * A foreground task that counts the files under the local store's storage path and times the walk.
 * Timing output goes to the store's debug logger and per-directory errors go to its error logger.
 * An I/O failure of the whole walk goes to its warning logger, after which the task yields null
 * instead of a count.
 */
package com.quarelia;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.quarelia.util.ProfiledTask;
import com.quarelia.util.TimingScope;
import com.quarelia.util.res.ResourceFileUtils;

class DirectoryWalkTask extends ProfiledTask<Long> {
  final LocalFileStore owner;
  /**
   * Filled once by the static block through unpack. Index 1 labels the timing scope, and indexes 2
   * and 0 surround the failing directory in error messages.
   */
  private static final String[] STRINGS;
  
  static {
    String[] decoded = new String[3];
    unpack("", (char) 23, 82, decoded, 0);
    STRINGS = decoded;
  }
  
  
  DirectoryWalkTask(LocalFileStore owner, String name) {
    super(name);
    this.owner = owner;
  }
  

  /**
   * Try-with-resources closes the timing scope on both the normal path and the exception path,
   * before the catch block runs.
   */
  @Override protected Long compute() {
    try (TimingScope timing = new TimingScope(
        STRINGS[1],
        msg -> LocalFileStore.accessDebugLogger(owner).getLogger().debug(msg))) {
      return ResourceFileUtils.countFiles(owner.getStoragePath(), (dir,e) -> LocalFileStore.accessErrorLogger(owner).getLogger().error(STRINGS[2]+dir+STRINGS[0], e));
    } //
    catch (IOException|UncheckedIOException e) {
      // silently fail after a warning in the log
      LocalFileStore.accessWarnLogger(owner).getLogger().warn(e);
    }
    return null;
  }
  
  
  @Override protected boolean isBackground() {
    return false;
  }
  
  
  /** Decodes the length-prefixed segments of {@code packed} into {@code out}, starting at {@code count}. */
  private static int unpack(String packed, char firstLength, int mask, String[] out, int count) {
    int end = packed.length();
    int pos = -1;
    char segmentLength = firstLength;
    // pos starts at -1, so the first pass reads [0, firstLength) and later passes skip the length
    // char. Example: with firstLength 3, 8 chars and char 3 holding 4, the segments are [0,3) and
    // [4,8); pos then reaches 8 and the method returns count plus 2.
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      // The do-while runs its body before testing, so every segment must be at least one char
      // long.
      do {
        chars[j] = (char) (chars[j] ^ (mask ^ keyAt(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= end) return count;
      segmentLength = packed.charAt(pos);
    }
    return count;
  }
  
  
  /**
   * The key repeats every seven positions, and each char is XORed with mask XOR this value.
   */
  private static int keyAt(int index) {
    switch (index % 7) {
      case 0: return 20;
      case 1: return 117;
      case 2: return 57;
      case 3: return 95;
      case 4: return 114;
      case 5: return 9;
      default: return 26;
    }
  }
}
