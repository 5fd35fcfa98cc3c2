/*
 * Copies the username and password fields between ConnectionDetails and PasswordConnectionOptions
 * in either direction through one shared instance, while a static mode value is read and updated
 * by the copy methods.
 */
package com.quarelia.datamodel;

import com.quarelia.PasswordConnectionOptions;

public class CredentialMapper {
    public static final CredentialMapper INSTANCE = new CredentialMapper();

    private CredentialMapper() {
    }

    public void copyToCredentials(ConnectionDetails src, PasswordConnectionOptions dst) {
        // computeDefault gives 6 while mode is 0 and 0 otherwise; with no current FlowToken, mode
        // is set to that value plus one, e.g. 0 becomes 7, and a later call turns 7 into 1.
        int level = computeDefault();
        dst.username = src.username;
        dst.password = src.password;
        if (com.quarelia.bean.FlowToken.current() == null) {
            level++;
            setMode(level);
        }
    }

    public void copyFromCredentials(PasswordConnectionOptions src, ConnectionDetails dst) {
        int current = getMode();
        dst.username = src.username;
        dst.password = src.password;
        if (current != 0) {
            com.quarelia.bean.FlowToken.setStrings(new String[4]);
        }
    }

    /**
     * Static, so one value is shared across every call on the class.
     */
    private static int mode = 0;

    public static void setMode(int i) {
        mode = i;
    }

    public static int getMode() {
        return mode;
    }

    public static int computeDefault() {
        if (getMode() == 0) {
            return 6;
        }
        return 0;
    }
}
