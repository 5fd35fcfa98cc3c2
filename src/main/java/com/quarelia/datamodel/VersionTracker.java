/*
 * A record filter that accepts every offset and counts how many times the offset changes between
 * calls.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import java.io.IOException;

public class VersionTracker implements RecordFilter {
    private long version;
    protected long lastValue;

    @Override
    public boolean acceptOffset(long j) throws IOException {
        RunningAverage.getStrings();
        // Only a change of offset bumps the version, so offsets 5, 5, 6 give version 2.
        if (j != this.lastValue) {
            this.version++;
            this.lastValue = j;
        }
        if (Bean.getRegistryInstance() == null) {
            RunningAverage.setStrings(new String[2]);
        }
        return true;
    }

    @Override
    public void finish() throws IOException {
    }

    Long getVersion() {
        return Long.valueOf(this.version);
    }

    private static IOException passThrough(IOException iOException) {
        return iOException;
    }

    public VersionTracker() {
        String[] stringsVar = RunningAverage.getStrings();
        this.version = 0;
        // Starting at Long.MIN_VALUE makes the first offset count as a change, unless it equals
        // Long.MIN_VALUE.
        this.lastValue = Long.MIN_VALUE;
        if (stringsVar == null) {
            Bean.setStrings(new String[3]);
        }
    }
}
