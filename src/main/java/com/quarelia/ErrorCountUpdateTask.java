/*
 * A background task that copies a shared error counter and timestamp into the server options of
 * every registered item whose stored values differ. update compares first and writes only on a
 * difference, so unchanged items keep their configuration untouched. When debug flags are
 * initialized, onStart prints a thread dump to standard error before delegating to the base start.
 * The constructor and compute also install fresh string arrays when certain shared values are
 * absent.
 */
package com.quarelia;

import java.util.Date;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.ProfiledTask;
import com.quarelia.util.TimeStamped;
import com.quarelia.util.ValueUtils;

class ErrorCountUpdateTask extends ProfiledTask<Void> {
  private static final String logPrefix;
  final ServiceScheduler owner;
  final TimeStamped status;
  
  static {
    // Each char is XORed with 110 XOR the seven-step key. The length check keeps the do-while from
    // touching an empty array.
    char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length != 0) do {
      chars[j] = (char) (chars[j] ^ (110 ^ keyAt(j)));
      j++;
    } while (j < chars.length);
    logPrefix = new String(chars).intern();
  }

  
  ErrorCountUpdateTask(ServiceScheduler owner, String name, TimeStamped status) {
    super(name);
    String[] markers = ServiceScheduler.getArgs();
    this.owner = owner;
    this.status = status;
    if (markers == null) {
      Bean.setStringTable(new String[3]);
    }
  }

  
  @Override protected Void compute() {
    ServiceScheduler.getArgs();
    List<BlockEntry> keys = ItemRegistry3.INSTANCE.getKeys();
    // The same status snapshot is applied to each key in the order the registry returns them.
    keys.forEach((item) -> update(item,status));
    if (Bean.getRegistryInstance() == null) {
      ServiceScheduler.setArgs(new String[5]);
    }
    return null;
  }
  
  
  @Override
  protected boolean isBackground() {
    return true;
  }

  @Override protected void onStart() {
    if (DebugFlags3.isInitialized()) {
      System.err.println(logPrefix + StackTraceDumps.threadDump());
    }
    super.onStart();
  }
  
  
  /**
   * Items with no registered context are skipped. Example: a stored count of 2 and a status
   * counter of 3 differ, so the count and the time are overwritten together in one update.
   */
  private static void update(BlockEntry item, TimeStamped status) {
    ConnectionContext ec = ItemRegistry3.INSTANCE.findItem(item);
    if (ec != null) {
      Integer reportedCount = ec.readConfig((sc) -> sc.serverOptions.unreportedErrorCount);
      Date reportedTime = ec.readConfig((sc) -> sc.serverOptions.unreportedErrorLastTime);
      if (reportedCount != status.counter || !ValueUtils.equalObjects(reportedTime, status.timestamp)) {
        ec.updateConfig((sc) -> {
          sc.serverOptions.unreportedErrorCount = status.counter;
          sc.serverOptions.unreportedErrorLastTime = status.timestamp;
              });
      }
    }
    
  }
  
  
  private static int keyAt(int index) {
    switch (index % 7) {
      case 0: return 30;
      case 1: return 111;
      case 2: return 45;
      case 3: return 30;
      case 4: return 26;
      case 5: return 51;
      default: return 44;
    }
  }
}
