/*
 * Counts, for each thread, how deeply it has entered a tracked scope, using one shared instance
 * created at class load. Callers pair enter with exit, and verifyNoneActive reports a problem with
 * a decoded message when the calling thread's count is not back at zero. Each thread's
 * AtomicInteger is created lazily on its first enter.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.concurrent.atomic.AtomicInteger;

public class ScopeTracker {

	private static final String message;

	static {
		// Decodes the message text
		char[] data = "".toCharArray();
		int key = 55;
		// Each char is XORed with the key combined with one of seven constants picked by index mod
		// 7.
		for ( int i = 0; i < data.length; i++ ) {
			switch ( i % 7 ) {
				case 0:
					data[i] ^= key ^ 81;
					break;
				case 1:
					data[i] ^= key ^ 99;
					break;
				case 2:
					data[i] ^= key ^ 64;
					break;
				case 3:
					data[i] ^= key ^ 94;
					break;
				case 4:
					data[i] ^= key ^ 63;
					break;
				case 5:
					data[i] ^= key ^ 72;
					break;
				default:
					data[i] ^= key ^ 22;
					break;
			}
		}
		String result = new String( data ).intern();
		message = result;
	}

	public static ScopeTracker instance;
	final ThreadLocal<AtomicInteger> counters;

	@SeeAlso( {"java.lang.ThreadLocal()"} )
	private ScopeTracker() {
		this.counters = new ThreadLocal<>();
	}

	public void enter() {
		final int noinlineinit = ManagedThread.computeInitCode();
		AtomicInteger counter = this.counters.get();
		// The first entry on a thread creates its counter with a value of 1.
		if ( counter == null ) {
			counter = new AtomicInteger( 1 );
			this.counters.set( counter );
			if ( noinlineinit != 0 ) {
				return;
			}
		}
		counter.incrementAndGet();
	}

	public void exit() {
		// Throws NullPointerException when the thread never called enter, because its counter is
		// only created there.
		this.counters.get().decrementAndGet();
	}

	public void verifyNoneActive() {
		AtomicInteger counter = this.counters.get();
		// A thread that never entered has no counter and is not reported.
		if ( counter != null ) {
			if (counter.get() != 0) {
				ErrorReport.reportProblem( (Object) message );
			}
		}
	}

	static {
		ScopeTracker.instance = new ScopeTracker();
	}

}
