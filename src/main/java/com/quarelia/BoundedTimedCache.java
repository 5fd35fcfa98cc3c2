package com.quarelia;

import java.time.Duration;

/**
 * A timed cache whose entries are held within two bounds: up to {@code maxSize} groups in the tier that
 * validated requests take, and up to {@code minSize} groups in the tier of the others (see {@link TimedRange}).
 */
class BoundedTimedCache extends TimedRange {

  BoundedTimedCache(Duration timeToWake, Duration minTimeForRestart, int maxSize, int minSize) {
    super(timeToWake, minTimeForRestart, maxSize, minSize);
  }
}
