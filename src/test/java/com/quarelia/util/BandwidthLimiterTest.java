package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BandwidthLimiterTest {

    /** Limits whose rates are set by the test. */
    static final class Rates extends Metric2 {
        @Override
        public double current() {
            return 0;
        }

        @Override
        public double limit() {
            return 0;
        }
    }

    @Test
    void waitsAsLongAsTheTransferTakesAtTheRateOfItsDirection() {
        final Rates rates = new Rates();
        rates.setDownloadRate(8);   // megabits a second: one megabyte a second
        rates.setUploadRate(1);     // one megabit a second
        final BandwidthLimiter limiter = new BandwidthLimiter(rates);
        assertEquals(1000, limiter.delayFor(1024 * 1024, TransferDirection.DOWNLOAD));
        assertEquals(500, limiter.delayFor(64 * 1024, TransferDirection.UPLOAD));
        // no rate set: no wait
        assertEquals(0, new BandwidthLimiter(new Rates()).delayFor(1024 * 1024, TransferDirection.UPLOAD));
    }
}
