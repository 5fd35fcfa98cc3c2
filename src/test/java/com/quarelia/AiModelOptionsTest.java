/*
 * Checks that merging two option sets keeps each field that only one of them sets. Where both set
 * a field, the second set's value wins, as seed 3 over 1.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AiModelOptionsTest {

    @Test
    void mergesEveryFieldOfEachOptionSet() {
        final AiModelOptions first = new AiModelOptions();
        first.temperature = 0.5;
        first.seed = 1;
        final AiModelOptions second = new AiModelOptions();
        second.seed = 3;
        second.maxOutputTokens = 100;

        // The flag is set only around the merge; the finally block clears it again for later
        // tests.
        ControlFlag.update(new String[1]);
        try {
            final AiModelOptions merged = AiModelOptions.merge(first, second);

            assertEquals(Double.valueOf(0.5), merged.temperature);
            assertEquals(Integer.valueOf(3), merged.seed);
            assertEquals(Integer.valueOf(100), merged.maxOutputTokens);
        } finally {
            ControlFlag.update(null);
        }
    }
}
