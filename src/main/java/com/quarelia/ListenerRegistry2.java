/*
 * Keeps a static list of result listeners and forwards each result message, or a completion call,
 * to every one registered.
 */
package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry2 {
	

	private static List<ResultListener2> listeners = new CopyOnWriteArrayList<>();

	static void notifyListeners(MessageType2 type, String message, List<String> args, boolean end) {
		listeners.forEach(s -> s.handleResult(type, message, args, end));

	}

	public static void refreshAll() {
		listeners.forEach(s -> s.onComplete());
	}
	

	public static void addListener(ResultListener2 aListener) {
		// Removing first means a listener that is added twice is still called only once.
		removeListener(aListener);
		listeners.add(aListener);
	}

	public static void removeListener(ResultListener2 aListener) {
		listeners.remove(aListener);
	}

}
