package com.quarelia.datamodel;

import com.quarelia.util.CallTimeoutException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A call of a method of an object, by its name and with the given arguments, on a thread of its own, that is given
 * up when it takes longer than a time limit (RestDataSource reads its documents so).
 */
class CallWithTimeout {

	private final Object target;
	private final String methodName;
	private final Object[] args;

	CallWithTimeout(Object target, String methodName, Object... args) {
		this.target = target;
		this.methodName = methodName;
		this.args = args;
	}

	/**
	 * Runs the call and answers its result.
	 *
	 * @param timeoutMillis how long the call may take
	 * @throws CallTimeoutException where it takes longer; the call is then interrupted
	 */
	Object execute(int timeoutMillis) throws Exception {
		final Method method = findMethod();
		final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
			final Thread thread = new Thread(r, methodName);
			thread.setDaemon(true);
			return thread;
		});
		try {
			final Future<Object> result = executor.submit(() -> method.invoke(target, args));
			try {
				return result.get(timeoutMillis, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				result.cancel(true);
				throw new CallTimeoutException(methodName, e);
			} catch (ExecutionException e) {
				final Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
				if (cause instanceof Exception) {
					throw (Exception) cause;
				}
				throw e;
			}
		} finally {
			executor.shutdownNow();
		}
	}

	/** The method of the target's class of the call's name that takes as many arguments as the call hands it. */
	private Method findMethod() throws NoSuchMethodException {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
	}
}
