/*
 * Background thread that waits, in 100 ms sleeps with the thread marked blocking, until an idle
 * detector reports idle. It then, under the owner's lock, clears reported, sets dialogOpen and
 * wakes its waiters before queueing a notifier on the event dispatch thread.
 */
package com.quarelia.pub;

import com.quarelia.IdleDetector;
import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TrackedThread;

class PollingTask extends TrackedThread {
	final Watchdog owner;

	PollingTask(Watchdog owner, String p) {
		super(p);
		this.owner = owner;
	}
	
	@Override
	protected void runBody() {
        final Bean[] srcs = Watchdog.getHookTable();

        ThreadUtil.setCurrentBlocking(true);
        final IdleDetector id = new IdleDetector(100L, 100L, true);
        try {
          // Wait until idle
          while (!id.isIdle()) {
            ThreadUtil.sleep(100L);
            if (srcs == null) {
              Bean.setStrings(new String[1]);
              break;
            }
          }
        } finally {
          // Disposed in finally, so the detector is released even if the wait throws.
          id.dispose();
        }
        ThreadUtil.setCurrentBlocking(false);

        synchronized (owner) {
          owner.reported = false;
          owner.dialogOpen = true;
          owner.notifyAll();
        }

        EdtUtil.invokeLater(new PollingDoneNotifier(this));
      }
}
