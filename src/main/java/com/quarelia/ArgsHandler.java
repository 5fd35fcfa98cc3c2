/*
 * Declares one callback that receives an array of string arguments.
 */
package com.quarelia;

public interface ArgsHandler {
    public void handleArgs(String[] args);
}
