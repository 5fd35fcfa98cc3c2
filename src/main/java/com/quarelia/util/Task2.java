/*
 * Abstract unit of work that runs its doExecute body once, moving through states NEW, RUNNING and
 * a finished state. The state is volatile and changes only inside setState, under the object's
 * monitor. Each change wakes waiting threads and offers the task to registered Filter3 listeners.
 * Threads calling execute while the task runs block in waitWhileRunning. A stored exception is
 * rethrown to callers that are not WorkerThread2 threads.
 */
package com.quarelia.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class Task2 {

	public final String name;

	public Task2( String id ) {
		// The task's hashCode() is appended to the id to give the name used in describe and the
		// diagnostic context.
		this.name = id + "" + hashCode() + "";
	}

	/**
	 * Raw set of Filter3 listeners, read and changed only in synchronized methods.
	 */
	private final HashSet listeners = new HashSet( 2 );

	public final synchronized void addListener( Filter3 listener ) {
		// A finished task drops new listeners instead of storing them.
		if (isFinished()) return;
		if (listeners.add( listener )) {}
	}

	public final synchronized void removeListener( Filter3 listener ) {
		if (listeners.remove( listener )) {}
	}

	protected String describe() {
		// stateNames is indexed by the state value, which is always one of the four constants 0 to
		// 3.
		String stateName = stateNames[state];
		return name + strings[4] + stateName;
	}



	/**
	 * Values are ordered so that isFinished can test state >= 2, which counts both SUCCEEDED and
	 * CANCELLED as finished.
	 */
	private static final int STATE_NEW       = 0;
	private static final int STATE_RUNNING   = 1;
	private static final int STATE_SUCCEEDED = 2;
	private static final int STATE_CANCELLED = 3;

	private volatile int state = STATE_NEW;
	private Exception exception;
	private Thread thread;

	/**
	 * Setting the current state again does nothing, so waiters and listeners see each change once.
	 */
	private synchronized void setState( int s ) {
		if (this.state==s) return;
		this.state=s;
		notifyAll();
		// On SUCCEEDED, a WorkerThread2 still running the task is interrupted, unless it is the
		// thread making the call.
		if ((s==STATE_SUCCEEDED) && (this.thread instanceof WorkerThread2) && (Thread.currentThread() != this.thread)) ThreadUtil.interruptThread( this.thread );
		this.thread = null;
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			Filter3 listener = (Filter3) iter.next();
			// A listener whose accept returns true is dropped; once finished, every listener is
			// dropped, so the set is empty after the task ends.
			if (listener.accept( this )||isFinished()) iter.remove();
		}
	}

	private int getState() {
		return state;
	}

	public final boolean isFinished() {
		return getState() >= STATE_SUCCEEDED;
	}

	public final boolean isSucceeded() {
		return getState() == STATE_SUCCEEDED;
	}

	public final boolean isFailed() {
		return isSucceeded() && (exception != null) && !(exception instanceof WrappedException);
	}

	public Exception getException() {
		return this.exception;
	}

	public final boolean isCancelled() {
		return getState() == STATE_CANCELLED;
	}

	public final boolean isNew() {
		return getState() == STATE_NEW;
	}

	public final boolean isRunning() {
		return getState() == STATE_RUNNING;
	}

	public final synchronized void finish() {
		if (isFinished()) return;

		// TaskQueue.cancel is called before the state changes, so the queue is updated before
		// waiters wake.
		registerTask();
		setState(STATE_SUCCEEDED);
	}

	public final void cancel() {
		cancelInternal( false );
	}

	/** Interrupts the thread that runs the task, where it is running. */
	public final void interrupt() {
		// The field is read once so the check and the interrupt use the same thread, even if
		// setState clears the field meanwhile.
		final Thread running = this.thread;
		if (isRunning() && running != null) ThreadUtil.interruptThread( running );
	}
	public final void cancelInternal(boolean interrupt) {
		if (rethrowIfFailed( false )) {
			return;
		}
		// don't start cancelling tasks that are already being executed
		if (this.isRunning()) {
			return;
		}
		//don't cancel tasks that had already been cancelled
		if ( this.isCancelled() ) {
			return;
		}

		// A task that is neither running nor cancelled is handed to TaskQueue with the interrupt
		// flag.
		TaskQueue.enqueue( this, interrupt );
	}

	public final void registerTask() {
		TaskQueue.cancel( this );
	}

	public boolean addTo( java.util.List<Task2> dependencies ) {
		// A cancelled task is left out of the list; the result says whether it was added.
		if (isCancelled()) return false;
		dependencies.add( this );
		return true;
	}

	/**
	 * Puts the task in the list of the tasks still to run, where it hasn't finished.
	 * @return true where the task is still to run
	 */
	public boolean update( java.util.List<Task2> tasks ) {
		if (isFinished()) return false;
		return addTo( tasks );
	}

	private volatile boolean disposed;

	/** Drops the task: cancels it where it hasn't started. */
	public void dispose() {
		this.disposed = true;
		cancel();
	}

	/** Whether the task was dropped ({@link #dispose()}). */
	public boolean isDisposed() {
		return this.disposed;
	}

	/** Releases the task where its view lets it go, as {@link #dispose()}. */
	public void release() {
		dispose();
	}

	public static void setMode( int m ) {
		mode = m;
	}

	public static int getMode() {
		return mode;
	}


	/**
	 * Mode 0 gives a limit of 50; any other mode gives 0.
	 */
	public static int getDefaultLimit() {
		boolean explicit = getMode() != 0;
		return explicit ? 0 : 50;
	}



	public final void execute() throws WrappedException {
		Thread current = Thread.currentThread();
		// For WorkerThread2 callers, rethrowIfFailed returns true instead of throwing.
		boolean proxy = current instanceof WorkerThread2;

		// already finished?
		if (rethrowIfFailed( proxy )) return;

		// already being executed?
		if (isRunning()) {
			waitWhileRunning( proxy );
			return;
		}

		// already cancelled?
		if (isCancelled()) {
			return;
		}

		// atomically change state to RUNNING
		synchronized (this) {
			// Checking and changing the state under the monitor lets only one thread run
			// doExecute. If the state changed after the earlier checks, the recursive call sorts
			// the task again.
			if (isNew()) {
				setState( STATE_RUNNING );
				// Assigned after setState, because setState clears the thread field.
				this.thread = current;
			} else {
				execute();
				return;
			}
		}

		// execute this task
		DiagnosticContext.pushMessage( name );

		try {
			this.doExecute();
			if (isSucceeded()) {}
		} catch( Exception e ) { // ended with a normal failure
			ErrorReporter3.ignoreError( e );
			if (e instanceof WrappedException) {}
			this.exception = e;
			// A normal failure is stored before the state changes, so woken waiters can rethrow
			// it.
			this.setState( STATE_SUCCEEDED );
		} catch (Error e) {
			// An Error still moves the state on, so threads in waitWhileRunning are released
			// before it propagates.
			this.setState( STATE_SUCCEEDED );
			throw e;
		} finally {
			DiagnosticContext.pop();
		}

		// rethrow a failure recorded meanwhile
		if (rethrowIfFailed( proxy )) {
			return;
		}

		synchronized(this) {
			if ( rethrowIfFailed( proxy ) ) {
				return;
			}

			if (!this.isRunning()) {
				throw new IllegalStateException( strings[1] + this.getState() );
			}
			this.setState( STATE_CANCELLED );
		}
	}

	protected void onCancelled() {
		setState( STATE_CANCELLED );
	}


	/**
	 * Opens an AppContext3 scope for the wait and starts the returned object in finally.
	 */
	private void waitWhileRunning(boolean proxy)
			throws WrappedException {
		@SuppressWarnings( "unused" )
		StartOnce mute = AppContext3.current.beginScope();
		try {
			synchronized(this) {
				while(this.getState()==STATE_RUNNING) { // result not available yet
					// The 500 ms timeout makes the loop recheck the state at least twice a second
					// even without a notify.
					wait(500);
				}
				// successful will pass through, and failed will re-throw
				rethrowIfFailed( proxy );
			}
		} catch (InterruptedException e) {
			throw new WrappedException( e );
		} finally {
			if (mute!=null) mute.start();
		}
	}

	/**
	 * Returns false unless the state is SUCCEEDED, and true on SUCCEEDED for worker callers. Other
	 * callers always get an exception: the stored RuntimeException as is, a checked one wrapped in
	 * RuntimeException, or a WrappedException when none was stored.
	 */
	private boolean rethrowIfFailed( boolean proxy ) {
		if (this.getState()!=STATE_SUCCEEDED) {
			return false;
		}
		if (proxy) {
			return true;
		}

		if (exception != null) {
			if (exception instanceof RuntimeException) {
				throw (RuntimeException) exception;
			} else {
				throw new RuntimeException( exception );
			}
		}
		throw new WrappedException( strings[3] );
	}

	protected abstract void doExecute() throws WrappedException;



	/**
	 * Shared by all tasks; set to 0 in the static block and read by getDefaultLimit.
	 */
	private static int mode;
	private static final String[] strings;
	private static final String[] stateNames;
	static {
		String[] strings0 = new String[7];
		int key2 = 0;
		String str1 = "";
		int length = str1.length();
		char nextChar = 7;
		setMode( 0 );
		int key1 = 109;
		boolean lastPart = false;
		int n = -1;
		// Each packed record is sliced out, and each char is XORed with a key cycled by position
		// mod 7 and with the block key. After the first block, a second block is read with its own
		// length and key.
		while (!str1.isEmpty()) {
			n++;
			char[] chars = str1.substring(n, n + nextChar).toCharArray();
			int index = 0;
			do {
				int cipher;
				switch (index % 7) {
				case 0:  cipher = 88; break;
				case 1:  cipher = 111; break;
				case 2:  cipher = 95; break;
				case 3:  cipher = 83; break;
				case 4:  cipher = 65; break;
				case 5:  cipher = 62; break;
				default: cipher = 112; break;
				}
				chars[index] = (char) (cipher ^ chars[index] ^ key1);
				index++;
			} while (index < chars.length);
			strings0[key2++] = (new String( chars )).intern();
			n = n + nextChar;
			if (n < length) {
				nextChar = str1.charAt(n); // length of the next record
				continue;
			}
			if (lastPart) break;
			// second packed block, decoded with its own key
			lastPart = true;
			str1 = "";
			length = str1.length();
			nextChar = 8;
			key1 = 118;
			n = -1;
		}
		strings = strings0;
		// Built in state order NEW, RUNNING, SUCCEEDED, CANCELLED from decoded entries 0, 2, 6 and
		// 5.
		stateNames = new String[]{ strings0[0], strings0[2], strings0[6], strings0[5] };
	}
}
