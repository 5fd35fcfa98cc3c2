/*
 * Event listener whose single callback receives a NodeChangeEvent.
 */
package com.quarelia;

import java.util.EventListener;

public interface ResultListener extends EventListener {

	public abstract void onResult(NodeChangeEvent event);

}
