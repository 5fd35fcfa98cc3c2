/*
 * Checks the metrics that computeDerivedMetrics fills in from raw timestamps and token counts:
 * times in seconds and rates in tokens per second. For a request made of steps, the rates are
 * weighted by each step's times.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ModelUsageStatsTest {

    private static ModelUsageStats timed(final long inputTokens, final long outputTokens, final double firstToken, final double overall) {
        final ModelUsageStats stats = new ModelUsageStats();
        stats.allInputTokens = inputTokens;
        stats.allOutputTokens = outputTokens;
        stats.timeToFirstToken = firstToken;
        stats.timeOverall = overall;
        return stats;
    }

    @Test
    void derivesTheTimesInSecondsAndTheTokenRatesOfARequest() {
        final ModelUsageStats stats = new ModelUsageStats();
        stats.startTimestamp = 1000L;
        stats.firstTokenTimestamp = 3500L;
        stats.firstFinalMessageTokenTimestamp = 4000L;
        stats.functionsStartedTimestamp = 5000L;
        stats.endTimestamp = 6000L;
        stats.allInputTokens = 500L;
        stats.allOutputTokens = 600L;
        stats.computeDerivedMetrics();

        // Timestamps are in milliseconds. The first token arrives at 3500 - 1000 = 2500 ms, giving
        // 2.5 s. Overall time is 6000 - 1000 = 5.0 s, and functions time is 6000 - 5000 = 1.0 s.
        assertEquals(2.5, stats.timeToFirstToken, 1e-9);
        // Thinking time runs from the start to the first final-message token: 4000 - 1000 gives
        // 3.0 s.
        assertEquals(3.0, stats.thinkingTime, 1e-9);
        assertEquals(5.0, stats.timeOverall, 1e-9);
        assertEquals(1.0, stats.functionsTime, 1e-9);
        // The input rate is 500 tokens over the 2.5 s to the first token, which is 200. The output
        // rate is 600 tokens over the 2.5 s from the first token to the end, which is 240.
        assertEquals(200.0, stats.inputTokenRate, 1e-9);
        assertEquals(240.0, stats.outputTokenRate, 1e-9);

        stats.firstFinalMessageTokenTimestamp = null;
        stats.computeDerivedMetrics();
        // Without a first final-message timestamp, thinking time takes the whole 5.0 s.
        assertEquals(5.0, stats.thinkingTime, 1e-9);
    }

    @Test
    void weighsTheRatesOfASteppedRequestByTheStepsTimesAndSkipsStepsWithoutTimes() {
        final ModelUsageStats stats = new ModelUsageStats();
        stats.steps = new ArrayList<>(Arrays.asList(timed(1000, 600, 2.0, 5.0), timed(300, 100, 1.0, 2.0), timed(5000, 5000, 0, 0)));
        stats.steps.get(2).timeToFirstToken = null;
        stats.steps.get(2).timeOverall = null;
        stats.computeDerivedMetrics();

        // The third step has no times and is skipped. The input rate is 1000 + 300 tokens over
        // first-token times of 2 + 1 s. The output rate is 600 + 100 tokens over (5 - 2) + (2 - 1)
        // s.
        assertEquals(1300.0 / 3.0, stats.inputTokenRate, 1e-9);
        assertEquals(700.0 / 4.0, stats.outputTokenRate, 1e-9);

        stats.steps = new ArrayList<>(Arrays.asList(stats.steps.get(2)));
        stats.computeDerivedMetrics();
        // With only the untimed step left there is nothing to weigh, so both rates are null.
        assertNull(stats.inputTokenRate);
        assertNull(stats.outputTokenRate);
    }
}
