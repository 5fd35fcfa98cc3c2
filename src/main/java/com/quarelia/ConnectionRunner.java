package com.quarelia;

/**
 * The run of a connection attempt as its status panel sees it: the message that the connection dialogs hold while
 * an attempt is pending (see {@link ConnectionDialog#getPendingMessage()}).
 */
public final class ConnectionRunner {

    private ConnectionRunner() {
    }

    /** The pending message of the connection dialogs. */
    public static String getPendingMessage() {
        return ConnectionDialog.getPendingMessage();
    }
}
