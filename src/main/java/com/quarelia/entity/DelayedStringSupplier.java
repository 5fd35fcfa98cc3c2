/*
 * Supplies a string from OmniscopeClassicLauncher's static fields: lastArgs normally, or
 * pendingToken after a one-second sleep when FeatureFlags2.isSandboxed() is true.
 */
package com.quarelia.entity;

import java.util.function.Supplier;

import com.quarelia.FeatureFlags2;
import com.quarelia.util.ThreadUtil;

class DelayedStringSupplier implements Supplier<String> {
    final OmniscopeClassicLauncher source;

    DelayedStringSupplier(final OmniscopeClassicLauncher source) {
        this.source = source;
    }

    @Override
    public String get() {
        String sValue = OmniscopeClassicLauncher.lastArgs;
        if (FeatureFlags2.isSandboxed()) {
            ThreadUtil.sleep(1000L);
            sValue = OmniscopeClassicLauncher.pendingToken;
        }
        return sValue;
    }
}
