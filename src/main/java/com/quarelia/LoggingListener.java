/*
 * Logs each change message through ErrorReporter2, ignoring the boolean value and the held
 * ComponentValueReader.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;

class LoggingListener implements ChangeListener2 {
    final ComponentValueReader owner;

    LoggingListener(ComponentValueReader reader) {
        this.owner = reader;
    }

    @Override
    public void onChanged(String message, boolean value) {
        ErrorReporter2.log((Object) message);
    }
}
