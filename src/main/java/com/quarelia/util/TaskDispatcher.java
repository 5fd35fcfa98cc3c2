/*
 * Hands a Runnable to the events of the current Executable, checking ManagedThread3.current()
 * before Thread.currentThread(). It returns false without running the Runnable when neither one is
 * an Executable.
 */
package com.quarelia.util;

public class TaskDispatcher {

	static boolean dispatch(Runnable r, boolean stopOnOverlap) {
		if (ManagedThread3.current() instanceof Executable) {
			((Executable) ManagedThread3.current()).events().dispatch(r, stopOnOverlap);
			return true;
		} else if (Thread.currentThread() instanceof Executable) {
			((Executable) Thread.currentThread()).events().dispatch(r, stopOnOverlap);
			return true;
		} else {
			return false;
		}
	}
}
