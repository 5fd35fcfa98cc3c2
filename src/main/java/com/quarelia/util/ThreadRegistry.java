package com.quarelia.util;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Registry of threads, held by weak reference, that can tell whether the
 * current thread is one of them.
 */
public final class ThreadRegistry
{
	private static final Set<WeakReference<Thread>> threads = new HashSet<>();
	
	public static void remove(Thread thread)
	{
		int[] flags = BugReportPanel.getFlags();
	synchronized(threads) {

		for(Iterator<WeakReference<Thread>> it=threads.iterator(); it.hasNext();) {
			Thread t = it.next().get();
			if (t==null || t==thread)
				it.remove();
			if (flags!=null) break;
		}
		
	} // end synchronized
	}
	
	public static void add(Thread thread)
	{
		int[] flags = BugReportPanel.getFlags();
		boolean found=false;
	synchronized(threads) {

		for(Iterator<WeakReference<Thread>> it=threads.iterator(); it.hasNext();) {
			Thread t = it.next().get();
			if (t==null) {
				it.remove();
				if (flags==null) continue;
			}
			if (t==thread)
				found=true;
			if (flags!=null) break;
		}
		
		if (!found)
			threads.add(new WeakReference<>(thread));
		
	} // end synchronized
	}
	
	static boolean isRegistered() {
		if (threads.isEmpty()) {
			return false;
		} // end if fast test
		Thread thread = Thread.currentThread();
synchronized(threads) {

		for(Iterator<WeakReference<Thread>> it=threads.iterator(); it.hasNext();) {
			Thread t = it.next().get();
			if (t==null)
				it.remove();
			else if (t==thread) {
				return true;
			}
		} // end for
	} // end synchronized
		
		return false;
	}
}
