/*
 * Callback through which a ChangeEvent2 is delivered to a single handle method.
 */
package com.quarelia;

import java.util.EventListener;

public interface ChangeEvent3Listener extends EventListener {
   void handle(ChangeEvent2 oe);
}
