/*
 * Callback that receives a TaskNode through its single handle method.
 */
package com.quarelia.util;

public interface Listener3 {
	void handle(TaskNode task);
}
