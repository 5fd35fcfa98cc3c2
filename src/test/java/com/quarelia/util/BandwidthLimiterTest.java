package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BandwidthLimiterTest {

    /** Limits whose rates are set by the test. */
    static final class Rates extends Metric2 {
        private final double download, upload;

        Rates(double download, double upload) {
            this.download = download;
            this.upload = upload;
        }

        @Override
        public double getWidth() {
            return download;
        }

        @Override
        public double getHeight() {
            return upload;
        }
    }

    @Test
    void waitsAsLongAsTheTransferTakesAtTheRateOfItsDirection() {
        // megabits a second: downloads one megabyte a second, uploads one megabit a second
        final Rates rates = new Rates(8, 1);
        final BandwidthLimiter limiter = new BandwidthLimiter(rates);
        assertEquals(1000, limiter.delayFor(1024 * 1024, TransferDirection.DOWNLOAD));
        assertEquals(500, limiter.delayFor(64 * 1024, TransferDirection.UPLOAD));
    }
}
