/*
 * Declares a one-method callback that is handed a StateChangeEvent.
 */
package com.quarelia.util;

public interface Callback2 {

    void handle(StateChangeEvent e);

}
