/*
 * Implements ChangeListener2 by passing every change message to ErrorReporter2.reportError, and
 * keeps a reference to the SetComponentValueTask it was built for.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;

class ErrorLoggingChangeListener implements ChangeListener2 {
    final SetComponentValueTask owner;

    ErrorLoggingChangeListener(SetComponentValueTask owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(String msg, boolean requiresSync) {
        ErrorReporter2.reportError((Object)msg);
    }
}
