/*
 * Records where and on which thread a resource was created, and later writes that record as text.
 * The constructor takes the current stack trace, the thread stack, the thread name and id, a
 * description of the given SyncItem and the current time. It stores them in an insertion-ordered
 * map, keyed by entries of the static strings table. writeTo prints the label, the name, whether
 * the owner is gone, and then each stored detail in the same order.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

class DiagnosticsReport
{
  final ResourceTracker application;
  /**
   * A weak reference, so it does not keep the owner reachable; writeTo prints true when this is
   * null or its referent has been cleared.
   */
  final WeakReference ownerRef;
  final String name;
  final Runnable onClose;
  /**
   * A LinkedHashMap keeps the details in the order the constructor added them, and writeTo prints
   * them in that order.
   */
  private final Map<String, String> details;


  DiagnosticsReport(ResourceTracker application, WeakReference owner, String name, Runnable onClose, SyncItem w)
  {
    this.application = application;
    this.ownerRef = owner;
    this.name = name;
    this.onClose = onClose;
    this.details = new LinkedHashMap<String, String>();
    // Every value is captured on the thread that runs the constructor, so the report shows that
    // caller and not the thread that later calls writeTo.
    this.putDetail(strings[2], ObjectDescriber.describe(StackTraceDumps.currentStackTrace()));
    this.putDetail(strings[0], Objects.toString(StackTraceDumps.threadStackString(Thread.currentThread())));
    this.putDetail(strings[3], ThreadUtil.getThreadName(Thread.currentThread()));
    this.putDetail(strings[1], "" + Thread.currentThread().getId());
    this.putDetail(strings[5], w.describe());
    this.putDetail(strings[7], "" + new Date());
  }

  /**
   * Holds the keys and line prefixes used by the constructor and writeTo; the static initializer
   * below fills it once.
   */
  private static final String[] strings;

  /**
   * Builds the table from character data in chunks. Each character is XORed with xorBase combined
   * with a key that repeats every seven positions. The char after each chunk gives the length of
   * the next chunk. When the first block runs out, a second block with its own starting length and
   * base is read, and then the loop stops.
   */
  static
  {
    // Decode the string table
    String[] tmpStr = new String[9];
    int strIdx = 0;
    String strDatA = "";
    int strLen = strDatA.length();
    int chunkPos = -1;
    char chunkLen = 18;
    int xorBase = 66;
    boolean secondBlock = false;
    if (strDatA.length() != 0) while (true)
    {
      chunkPos++;
      char[] chunkChars = strDatA.substring(chunkPos, chunkPos + chunkLen).toCharArray();
      for (int offset = 0; offset < chunkChars.length; offset++)
      {
        int key;
        switch (offset % 7)
        {
          case 0: key = 9; break;
          case 1: key = 98; break;
          case 2: key = 33; break;
          case 3: key = 96; break;
          case 4: key = 36; break;
          case 5: key = 127; break;
          default: key = 67; break;
        }
        chunkChars[offset] = (char)(chunkChars[offset] ^ (xorBase ^ key));
      }
      tmpStr[strIdx++] = new String(chunkChars).intern();
      chunkPos += chunkLen;
      if (chunkPos < strLen)
      {
        chunkLen = strDatA.charAt(chunkPos);
        continue;
      }
      if (secondBlock)
        break;
      strDatA = "";
      strLen = strDatA.length();
      chunkLen = 21;
      chunkPos = -1;
      xorBase = 3;
      secondBlock = true;
    }
    strings = tmpStr;
  }


  private void putDetail(String key, String value)
  {
    this.details.put(key, value);
  }


  public void writeTo(String label, StringBuilder buffer)
  {
    boolean debugMode = ResourceTracker.isDebugMode();
    buffer.append(label).append("\n");
    buffer.append(strings[8] + this.name).append("\n");
    buffer.append(strings[6]).append(this.ownerRef == null || this.ownerRef.get() == null).append("\n");
    // Each detail becomes one line: a fixed prefix, then the key, then the value, with nothing
    // inserted between the key and the value.
    this.details.entrySet().stream().map(e -> strings[4] + e.getKey() + "" + e.getValue() + "\n").forEach(buffer::append);
    if (Bean.getCurrent() == null)
      ResourceTracker.setDebugMode(!debugMode);
  }
}
