/*
 * Error reporter whose reportError ignores every error it receives.
 */
package com.quarelia.datamodel;

class SilentErrorListener implements ErrorReporter {
    @Override
    public void reportError(LogRecord errorCode, String filename, Exception exception) {}
}
