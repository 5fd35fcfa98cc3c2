/*
 * A named managed thread that, when run, registers six listeners with the host browser of its
 * owning bridge, each under a key from this class's string table, and then asks the owner to sync.
 * Each registration replaces any earlier request under the same key. If the work fails with a
 * timeout-caused error of one specific kind, it prints and logs it instead of reporting it, but
 * only when not headless. Every other exception goes to the error reporter.
 */
package com.quarelia;

import java.util.concurrent.TimeoutException;

import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ManagedThread3;

class BrowserSession extends ManagedThread3
{
  private static final String[] strings;
  /**
   * The bridge whose host takes the registrations and whose requestSync ends the run.
   */
  final ScriptBridge owner;

  BrowserSession(ScriptBridge owner, String name) 
  {
    super(name);
    this.owner = owner;
  }

  @Override
  public void runTarget() 
  {
    boolean notHeadless = AbstractBrowser.isNotHeadless();
    try {
      // One listener instance serves two keys, once through the deprecated path, which flags the
      // request as made from its key.
      StateListener2 stateListener = new StateListener2(this);
      owner.host.requestLoad(strings[3], stateListener);
      owner.host.requestLoadDeprecated(strings[7], stateListener);
      owner.host.requestLoad(strings[0], new ErrorListener2(this));
      owner.host.requestLoad(strings[5], new ScriptListener(this));
      owner.host.requestLoad(strings[8], new TimerListener2(this));
      owner.host.requestLoad(strings[9], new DataSectionPanel(this));
      // Runs only after every registration above has been made.
      owner.requestSync(null);
    } 
    catch (Exception e) {
      // Class is matched by name, so only that exact type qualifies, and only when ErrorInfo
      // matches a second table entry.
      if (e.getClass().getName().equals(strings[2]) && ErrorInfo.matches(e, strings[6])) {
        if (e.getCause() instanceof TimeoutException) {
          e.printStackTrace();
          DiagnosticLog.logInfo(strings[1]);
          // Headless runs fall through and report the timeout too.
          if (notHeadless)           return;
        } 
      } 
      ErrorReporter2.report((Object) strings[4], e);
    } 
  }

  static 
  {
    // Decodes the string table of this class from length-prefixed chunks.
    String[] decoded = new String[10];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0014';
    int offset = -1;
    int key = 29;
    boolean lastPart = false;
    if (data.length() > 0) while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 25;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 89;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 110;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After each chunk, the next character gives the length of the following chunk.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      key = 43;
      lastPart = true;
    }
    strings = decoded;
  }
}
