/*
 * Declares a single-method callback that receives one object of any type.
 */
package com.quarelia;

public interface ObjectConsumer {

    void accept (Object obj);

}
