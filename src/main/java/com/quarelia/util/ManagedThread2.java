/*
 * Wraps a ManagedThread's body in an EventTicket. start() begins the ticket, run() enters it,
 * calls work() and exits it with any RuntimeException or Error that work() throws. Subclasses
 * override work() rather than the final run(). Every touch of the ticket in start() and run() is
 * synchronized on the thread itself.
 */
package com.quarelia.util;

import java.util.HashSet;

public class ManagedThread2 extends ManagedThread {
	
	public static final HashSet<String> ignoredClasses = new HashSet<String>();
	private EventTicket tracker;

	static {
		setStateFlags( new int[2] );
		ignoredClasses.add( ManagedThread2.class.getName() );
	}	

	public ManagedThread2( final ThreadGroup group, final String name ) {
		super(group, name);
	}

	public ManagedThread2( final ThreadGroup group, final Runnable r, final String name ) {
		super(group, r, name);
	}

	public ManagedThread2( final ThreadGroup group, final Runnable r, final String name, final long stacks2 ) {
		super(group, r, name, stacks2);
	}

	@Override
	public synchronized void start() {
		// A non-null ticket means start() already ran, so a second call throws before the ticket
		// is replaced.
		if (tracker!=null)
			throw new IllegalThreadStateException();
		
		tracker = EventTicket.begin( ignoredClasses );

		super.start();
	}
	
	@Override
	public final void run() {
		Binding reg = null;
		synchronized (this) {
			reg = tracker.enter( ignoredClasses );
		}
		
		Throwable err = null;
		
		try {
			work();
		}
		catch (RuntimeException e) {
			err = e;
			throw e;
		}
		catch (Error e) {
			err = e;
			throw e;
		}
		finally {
			// Runs in finally so the ticket is exited even when work() throws; err stays null on a
			// normal return.
			synchronized (this) {
				tracker.exit( err, reg );
			}
		}
	}
	
	protected void work() {
		super.run();
	}

	public void reportError( final Throwable err ) {
		tracker.report( err );
	}
	
	public EventTicket getTracker() {
		return tracker;
	}

	public void finish() {
		shutdown();
		if (tracker!=null)
			tracker.close();
	}

	private static int[] stateFlags;

	public static void setStateFlags( final int[] stateFlags ) {
		ManagedThread2.stateFlags = stateFlags;
	}

	public static int[] getStateFlags() {
		return stateFlags;
	}
}
