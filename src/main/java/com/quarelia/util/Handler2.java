/*
 * Declares one callback, handle, which receives an ErrorReport and returns nothing.
 */
package com.quarelia.util;

public interface Handler2 {

    public void handle(ErrorReport report);

}
