/*
 * SegmentList keyed by Long, backed by a new HashStore.
 */
package com.quarelia.util;

public class PayloadStore<PAYLOAD> extends SegmentList<Long, PAYLOAD, Range<PAYLOAD>> {

    public PayloadStore() {
        super(new HashStore<>());
    }
}
