/*
 * Mutable progress record for one fixed ProgressSource. Byte counts and the last update time start
 * at 0, and files starts as an immutable empty list.
 */
package com.quarelia.datamodel;

import com.quarelia.util.CacheListener;

import java.util.Collections;
import java.util.List;

public class ProgressState {
    final ProgressSource source;
    long bytesDone;
    long bytesTotal;
    long lastUpdate;
    List<CacheListener> files;

    public ProgressState(ProgressSource progressSource) {
        this.source = progressSource;
        this.bytesDone = 0L;
        this.bytesTotal = 0L;
        this.lastUpdate = 0L;
        this.files = Collections.emptyList();
    }
}
