/*
 * Reports true only when debug logging is enabled.
 */
package com.quarelia;

class AvailabilityCheck extends BooleanGate
{
    @Override
    public boolean check() {
        return LoggingSetup.isDebugEnabled();
    }
}
