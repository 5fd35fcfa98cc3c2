package com.quarelia.util;

/**
 * A task that is run on the event dispatch thread while its caller waits for it.
 */
public interface EdtTask extends Runnable {
}
