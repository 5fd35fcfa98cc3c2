/*
 * Callback interface that receives change events through handleEvent.
 */
package com.quarelia;

import java.util.EventListener;

public interface DataEventListener extends EventListener {
	
	public void handleEvent(ChangeEvent4 ev);
	
}
