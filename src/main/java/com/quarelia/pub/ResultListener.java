/*
 * Callback that receives one TaskNode result and returns nothing.
 */
package com.quarelia.pub;

public interface ResultListener {

    void accept(com.quarelia.util.TaskNode result);
}
