/*
 * Supplies a ThreadGuard each time provide is called.
 */
package com.quarelia.util;

public interface Provider {

    ThreadGuard provide();

}
