/*
 * Checks that starting a component initialises each registered lifecycle handler once, even across
 * several starts.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TitledComponentTest {

    @Test
    void startingInitialisesEachRegisteredPartOnce() throws Exception {
        final int[] initialised = new int[2];
        // Startup.instance is one shared registry, so handlers added here stay registered for
        // later starts.
        Startup.instance.add(new LifecycleHandler() {
            @Override
            public String describe() {
                return "first";
            }

            @Override
            public void initialize() {
                initialised[0]++;
            }
        });
        new TitledComponent().start();
        Startup.instance.add(new LifecycleHandler() {
            @Override
            public String describe() {
                return "second";
            }

            @Override
            public void initialize() {
                initialised[1]++;
            }
        });
        // The second start runs only the newly added handler; the first is not run again.
        new TitledComponent().start();

        assertEquals(1, initialised[0]);
        assertEquals(1, initialised[1]);
    }
}
