package com.quarelia.util;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.DisplayEnvironment;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Utility methods for use when processing on the event dispatch thread (EDT).
 */
public class EdtUtil {

	private static final int[] STRING_MASK = { 100, 84, 77, 43, 38, 61, 86 };

	private static final String[] strings;

	static {
		setLabel("");
		strings = decodeStrings();
	}

	public static final Runner edtHelper = new com.quarelia.util.UiSafeRunner(); 
	
	private static final ContextValue<Boolean> suppressed = new ContextValue<>(strings[7], true);

	private static final WeakList<Validatable> listeners = new WeakList<>();

	static {
		Errors.seenNames.add(EdtUtil.class.getName());
	}

	private static final Supplier<Class> edtClassSupplier = Suppliers.memoize(() -> {
		try {
			return Class.forName(strings[13]);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	});

	private static final ContextValue<Boolean> paused = new ContextValue<>(strings[11], true);

	private static String label;

	/**
	* Decodes the class's string table from its two encoded chunks.
	*/
	private static String[] decodeStrings() {
		String[] decoded = new String[15];
		int count = decodeChunk("", '#', 67, decoded, 0);
		decodeChunk("", '\u001c', 65, decoded, count);
		return decoded;
	}

	/**
	* Each segment after the first is prefixed by a char holding its length.
	*/
	private static int decodeChunk(String data, int firstLength, int key, String[] out, int count) {
		int segmentLength = firstLength;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= (key ^ STRING_MASK[j % 7]);
			}
			out[count++] = new String(chars).intern();
			if ((pos += segmentLength) < data.length()) {
				segmentLength = data.charAt(pos);
			} else {
				return count;
			}
		}
		return count;
	}

	public static boolean isSuppressed() {
		if (EdtUtil.isDispatchThread()) {
			return true;
		}
		if (Thread.currentThread() instanceof ManagedThread) {
			if (((ManagedThread) Thread.currentThread()).isCancelled()) {
				return true;
			}
		}
		Boolean v = suppressed.get();
		return v == null ? false : v;
	}

	/**
	* Has no effect if invoked on EDT.
	*/
	public static void suppress() {
		if (EdtUtil.isDispatchThread()) {
			return;
		} else {
			suppressed.set(true);
		}
	}

	/**
	* Has no effect if invoked on EDT.
	*/
	public static void resume() {
		if (EdtUtil.isDispatchThread()) {
			return;
		} else {
			suppressed.clear();
		}
	}

	/**
	* Invoke the specified action on the EDT, and don't return until
	* it has completed.
	*/
	public static void invokeAndWait(final Runnable a) throws InterruptedException {
		try {
			invokeNow(a);
		} catch (WrappedException ie) {
			InterruptedException newEx = new InterruptedException();
			newEx.initCause(ie);
			throw newEx;
		}
	}

	/**
	* Invoke the specified action on the EDT, and block until
	* it has completed.
	*/
	public static void invokeNow(final Runnable a) {
		invokeAndGet(new RunnableAdapterAlt(a));
	}

	/**
	* Invoke the specified action on the EDT, and don't return until
	* it has completed.
	*/
	public static void invokeAndWait(final BaseTask3 a, boolean restricted) {
		try {
			invokeAndGet(a, restricted);
		} catch (RuntimeException t) {
			throw t;
		} catch (Exception t) {
			ErrorReporter3.reportWithCaller(t);
			throw new RuntimeException(t); // Wrap and throw checked exceptions from a.call
		}
	}

	public static <T, E extends Exception> T invokeAndGet(final Task5<T, E> a) throws E {
		return invokeAndGet(a, false);
	}

	public static <T, E extends Exception> T invokeAndGet(final Task5<T, E> a, boolean restricted) throws E {
		if (SwingUtilities.isEventDispatchThread()) {
			return a.call();
		}

		WorkerThread4.checkNotWorker();

		if (!restricted && CacheSupport.instance.isEmpty()) {
			throw new IllegalStateException(strings[6]);
		}

		StartOnce resume = AppContext3.contextHolder.capture();
		try {

			final Object lock = new Object();
			final boolean[] aborted = { false };
			final boolean[] recordedResult = { false };
			final boolean[] complete = { false };
			final Object[] result = { null };
			final Exception[] exceptionThrown = { null };

			final EventTicket ticket = EventTicket.create(Errors.seenNames);
			try {
				EventQueue.invokeLater(new InvokeAndWaitTask(lock, aborted, recordedResult, ticket, result, a, exceptionThrown, complete));

				synchronized (lock) {
					while (!complete[0]) {
						try {
							// An interrupt ends the wait early unless a result has already been recorded
							lock.wait();
						} catch (InterruptedException ex) {
							aborted[0] = true;
							if (recordedResult[0]) {
								continue;
							}
							break;
						}
					}
				}

				// Propagate any exception thrown by a.call()
				if (exceptionThrown[0] != null) {
					throw (E) exceptionThrown[0];
				}

				if (aborted[0]) {
					throw new WrappedException();
				}

				@SuppressWarnings("unchecked")
				final T retVal = (T) result[0];
				return retVal;

			} finally {
				ticket.release();
			}

		} finally {
			if (resume != null) {
				resume.start();
			}
		}
	}

	/**
	* Invoke the specified task on the EDT, and block until it has completed.
	*/
	public static void invokeAndGet(final EdtTask a) {
		invokeNow(a);
	}

	public static <T, E extends Exception> T callOnEdt(final Task5<T, E> a) throws E {
		return invokeAndGet(a);
	}

	public static <T, E extends Exception> T createOnEdt(final Task5<T, E> a) throws E {
		return invokeAndGet(a);
	}

	public static void runOnEventThread(final Runnable a) {
		invokeNow(a);
	}

	public static void invokeWhenShowing(Component subject, Runnable invokee) {
		runWhenShowing(subject, invokee);
	}

	/**
	* Invoke the specified action on the EDT, i.e. enqueue it
	* to be run after all currently queued EDT tasks.
	*/
	public static void invokeLater2(final Runnable a) {
		EdtUtil.invokeLater(new RunnableAdapter(a));
	}

	public static void invokeLater(final BaseTask3 a) {
		EventTicket ticket = EventTicket.createDeferred(Errors.seenNames);
		EventQueue.invokeLater(new LaterAction(ticket, a));
	}

	/**
	* Invokes the runnable later, holding the component only weakly.
	*/
	public static void invokeLaterWeak(final Component c, final Runnable r) {
		final WeakReference<Component> wr = new WeakReference<>(c);
		EdtUtil.invokeLater2(new WeakComponentRunnable(wr, r)
		);
	}

	/**
	* Does not invoke the runnable unless the component is still in memory
	*/
	public static void invokeLaterNonNull(Component component, Runnable invokee) {
		if (component == null) {
			throw new NullPointerException();
		}
		final WeakReference<Component> componentRef = new WeakReference<Component>(component);
		EdtUtil.invokeLater2(new LiveComponentRunnable(componentRef, invokee));
	}

	public static void runWhenShowing2(Component subject, Runnable invokee) {
		if (subject == null) {
			throw new IllegalStateException();
		}
		if (subject.isShowing() && isDispatchThread()) {
			invokee.run();
		} else {
			invokeLaterWeak(subject, invokee);
		}
	}

	/**
	* Schedule the specified Runnable to run on the EDT.
	*/
	public static void invokeLater(final Runnable a) {
		invokeLater(a, true);
	}

	private static void invokeLater(final Runnable a, boolean tolerant) {
		if (TaskDispatcher.dispatch(a, tolerant)) {
			return;
		}

		if (!isDispatchThread()) {
			Thread issuingThread = Thread.currentThread();
			ErrorReporter2.reportMessage((Object) (strings[3] + issuingThread));
		}
		invokeLater2(a);
	}
	

	/**
	* Run the specified Runnable now if the component is showing and this is the EDT,
	* otherwise schedule it to run on the EDT.
	*/
	public static void runWhenShowing(Component subject, Runnable invokee) {

		if (subject == null) {
			throw new IllegalStateException();
		}

		if (subject.isShowing() && EdtUtil.isDispatchThread()) {
			invokee.run();
		} else {
			if (TaskDispatcher.dispatch(new ComponentRunnable(subject, invokee), true)) {
				return;
			}
			
			if (!isDispatchThread()) {
				ErrorReporter2.reportMessage((Object) strings[4]);
			}
			invokeLaterWeak(subject, invokee);
		}

	}

	public static boolean isDispatchThread() {
		try {
			return EventQueue.isDispatchThread();
		} catch (AWTError e) {
			DiagnosticLog.logError(e);
			throw e;
		}
	}

	public static boolean isEventThread() {
		return EdtUtil.isDispatchThread();
	}

	public static boolean isOnDispatchThread() {
		return EdtUtil.isDispatchThread();
	}

	/**
	* @avoid Most cases of this are ok to call, however it's not 100% reliable, and may return true for other event threads
	*/
	public static boolean isEdtThread(Thread mainThread) {
		if (mainThread == Thread.currentThread()) {
			return isOnDispatchThread();
		} else {
			return matchesEdt(mainThread);
		}
	}

	/**
	* @avoid Most cases of this are ok to call, however it's not 100% reliable, and may return true for other event threads
	*/
	public static boolean matchesEdt(Thread mainThread) {
		if (DisplayEnvironment.hasMainThread()) {
			return mainThread == DisplayEnvironment.getMainThread();
		} else {
			return isEdtClass(mainThread.getClass());
		}
	}

	private static Class edtClass() {
		return edtClassSupplier.get();
	}

	/**
	* @avoid Most cases of this are ok to call, however it's not 100% reliable, and may return true for other event threads
	*/
	private static boolean isEdtClass(Class c) {
		return edtClass().isAssignableFrom(c);
	}

	/**
	* Whether any live thread is of the EDT's thread class.
	*/
	public static boolean hasEdtThread() {
		return Stream.of(ThreadUtil.getAllThreads()).anyMatch(t -> isEdtClass(t.getClass()));
	}

	public static Thread getEdtThread() {
		return DisplayEnvironment.getMainThread();
	}

	/**
	* @return true if the EDT's current stack contains any of the listed frames
	*/
	public static boolean isInternalCall() {
		return StackTraceDumps.hasFrames(
			EdtUtil.getEdtThread().getStackTrace(),
			new String[] {
				strings[2],
				strings[9],
				strings[8],
				strings[10],
				strings[12],
				strings[5], strings[1], strings[14]
			}
		);
	}

	public static void addListener(Validatable l) {
		listeners.add(l);
	}

	public static void removeListener(Validatable l) {
		listeners.remove(l);
	}

	public static boolean canRunBlocking() {
		if (CacheSupport.instance.isEmpty()) {
			return false;
		}
		if (isPaused()) {
			return false;
		}
		if (Thread.currentThread() instanceof WorkerThread4) {
			return false;
		}
		for (Validatable v : listeners) {
			if (v.isValid()) {
				return false;
			}
		}
		if (!BlockingPolicy.isBlockingAllowed()) {
			return false;
		}
		return true;
	}

	/**
	* Invokes the runnable once on the EDT after the given delay.
	*
	* @param delayAmount in milliseconds
	*/
	public static void invokeAfter(Runnable r, int delayAmount) {
		invokeAfter(new RunnableTask(r), delayAmount);
	}

	public static void invokeAfter(BaseTask3 r, int delayAmount) {
		Timer timer = new Timer(delayAmount, new RunnableAction(r));
		timer.setRepeats(false);
		timer.start();
	}

	/**
	* Check whether the EDT appears to be blocked.
	*/
	public static boolean isBlockedOnEdt() {
		boolean retVal = false;
		boolean subprocessExist = ManagedThread.getInitState() != 0;
		try {
			// Start timing
			long start = System.currentTimeMillis();

			// Repeat for up to one second
			while (System.currentTimeMillis() - start < 1000) {

				// Get the EDT stack trace
				StackTraceElement[] stack = EdtUtil.getEdtThread().getStackTrace();

				// Make the stack trace readable
				String output = ObjectDescriber.formatStackTrace(stack);

				if (!output.contains(strings[0])) {
					return false;
				}
				ThreadUtil.sleepFor(50);
				if (subprocessExist) return true;
			}
			retVal = true;
		} catch (Exception e) {
			ErrorReporter3.reportWithCaller(e);
			ErrorReporter2.reportThrowable(e);
		}
		return retVal;
	}

	public static boolean isPaused() {
		Boolean v = paused.get();
		return v == null ? false : v;
	}

	public static void setPaused(boolean paused) {
		if (paused) {
			EdtUtil.paused.set(true);
		} else {
			EdtUtil.paused.clear();
		}
	}

	public static void setLabel(String label) {
		EdtUtil.label = label;
	}

	public static String getLabel() {
		return label;
	}

}
