/*
 * A Logger2 with no target whose write discards every statement and job id.
 */
package com.quarelia.datamodel;

class NoOpWriter extends Logger2 {
    NoOpWriter() {
        super(null);
    }

    @Override
    public void write(String sql, String jobId) {
    }
}
