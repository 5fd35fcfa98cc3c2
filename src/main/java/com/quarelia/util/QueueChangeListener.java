package com.quarelia.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QueueChangeListener implements ChangeListener {
	private static final String ERROR_MESSAGE;
	static {
		final char[] characters = "".toCharArray();
		int index = 0;
		// each character is masked with a fixed seed and a key cycling through seven values
		if (characters.length > 0) do {
			final int key;
			switch (index % 7) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 123;
				break;
			case 4:
				key = 69;
				break;
			case 5:
				key = 27;
				break;
			default:
				key = 98;
				break;
			}
			characters[index] = (char) (characters[index] ^ (63 ^ key));
			index++;
		} while (index < characters.length);
		ERROR_MESSAGE = new String(characters).intern();
	}
	final Dispatcher queue;

	QueueChangeListener(final Dispatcher queue) {
		this.queue = queue;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		try {
			synchronized (this.queue) {

				this.queue.refreshState();

				// notify that the queue has changed
				this.queue.fireEvent(null, DispatcherEvent.QUEUE_CHANGED);

				// wake up any threads waiting on the dispatcher
				this.queue.notifyAll();
			}
		} catch (Exception ex) {
			ErrorLogger.reportWithCaller(ex);
			ErrorReporter2.report(ERROR_MESSAGE, ex);
		}
	}
}
