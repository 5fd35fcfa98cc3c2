/*
 * Checked exception that carries only a message, with no cause.
 */
package com.quarelia;

public class LauncherException extends Exception {
    
    public LauncherException(String msg) {
        super(msg);
    }
}
