/*
 * A StopWatch that always reports that its output should also be echoed to stderr.
 */
package com.quarelia;

import com.quarelia.util.StopWatch;

class SettingString extends StopWatch {
    SettingString(String name) {
        super(name);
    }

    @Override
    protected boolean shouldEchoToStderr() {
        return true;
    }
}
