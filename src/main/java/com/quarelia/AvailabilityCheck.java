package com.quarelia;

class AvailabilityCheck extends BooleanCheck_enabled
{
    @Override
    public boolean check() {
        return LoggingSetup.isDebugEnabled();
    }
}
