/*
 * Lets an object report through isReady whether it is ready.
 */
package com.quarelia;

public interface Enableable {

    public boolean isReady();
}
