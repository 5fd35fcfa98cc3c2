/*
 * Runs tasks with authentication state held in three ContextValue slots: the current credentials,
 * a suppressed flag and a force flag. runForUrl and runInSession lead into runWithFlags, which
 * saves the old slot values, sets new ones, runs the task and restores the old values afterwards.
 * While a task runs, takeSession and isSuppressed read that state. The class also has reflective
 * helpers that reset a static field and look up a PasswordAuthentication for a URL. Their class
 * and member names come from a string table decoded when the class loads.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.PasswordAuthentication;
import java.net.URL;

public class AuthHelper {

	/**
	 * isSuppressed treats an unset value here as true.
	 */
	private static final ContextValue<Boolean> suppressed;
	private static final ContextValue<AuthCredentials> session;
	private static final ContextValue<Boolean> forceFlag;

	private static final String[] strings;

	static {
		// Runs at class load, so getBeans returns a one-slot array until setBeans is called again.
		setBeans(new Bean[1]);
		final String[] values = new String[11];
		final int count = decodeAll("", 11, 110, values, 0);
		// Starting at count makes the second packed text continue filling the same eleven-slot
		// array after the first.
		decodeAll("", 11, 92, values, count);
		strings = values;
		// These must come after strings is assigned, because their names are read from the table.
		suppressed = new ContextValue<Boolean>(strings[8], true);
		session = new CredentialsContextValue(strings[9], true);
		forceFlag = new ContextValue<Boolean>(strings[6], true);
	}

	public static <T,E extends Exception> T runForUrl(final URL url, final Task5<T,E> task) throws E {
		final AuthCredentials credentials = UrlUtil.credentialsFor(url);
		if (credentials != null) {
			// With no credentials for the URL, the task runs with the context slots left as they
			// are.
			return runInSession(task, credentials);
		}
		else {
			return task.call();
		}
	}
	
	public static <T, E extends Exception> T runInSession(
			final Task5<T, E> task,
			final AuthCredentials credentials) throws E {
		return runWithFlags(task, credentials, true, false);
	}
	
	public static <T , E extends Exception> T runWithFlags(
			final Task5<T, E> task,
			final AuthCredentials credentials_,
			final boolean trySuppressed,
			final boolean forceFlag) throws E {

		AuthCredentials credentials = credentials_;
		
		if (credentials != null) {
			credentials = credentials.copy();
		}
		
		// runInSession(task, c) first runs the task with suppressed false; if that throws an
		// IOException, it runs the task again with suppressed true.
		if (credentials != null && trySuppressed) {
			try {
				return runWithFlags(task, credentials, false, forceFlag);
			} catch (AbortException e) {
				// AbortException propagates at once, with no second attempt.
				throw e;
			} catch (Exception e) {
				// IOException failures are retried silently; other exceptions are printed to
				// standard error before the retry.
				if (!(e instanceof IOException)) {
					System.err.println(strings[1] + e);
				}
			}
		}
		// Saving the old values and restoring them in finally lets nested runs hand back the outer
		// state, even when the task throws.
		final AuthCredentials oldValue = session.get();
		final Boolean oldValueSuppressed = suppressed.get();
		final Boolean oldValueForce = AuthHelper.forceFlag.get();
		session.set(credentials);
		suppressed.set(trySuppressed);
		AuthHelper.forceFlag.set(forceFlag);
		try {
			return task.call();
		} finally {
			session.set(oldValue);
			suppressed.set(oldValueSuppressed);
			AuthHelper.forceFlag.set(oldValueForce);
		}
	}

	public static void clearSession() {
		// Throws IllegalStateException on a managed thread or the dispatch thread; otherwise it
		// only sets the suppressed flag to false.
		if (ManagedThread3.current() != null) {
			throw new IllegalStateException();
		}
		if (EdtUtil.isDispatchThread()) {
			throw new IllegalStateException();
		}
		suppressed.set(false);
	}
	
	public static <T,E extends Exception> T runSuppressed(final Task5<T,E> task) throws E {
		final Boolean oldValue = suppressed.get();
		suppressed.set(false);
		try {
			return task.call();
		} finally {
			suppressed.set(oldValue);
		}
	}
	
	public static AuthCredentials takeSession() {
		if (session == null) {
			return null;
		}
		final AuthCredentials credentials = session.get();
		if (credentials == null) {
			return null;
		}
		final Boolean forceFlagValue = forceFlag.get();
		// A true force flag makes the session one-shot: the first take clears it, so later takes
		// in the same run get null.
		if (forceFlagValue != null && forceFlagValue) {
			session.set(null);
		}
		return credentials.copy();
	}

	public static boolean isSuppressed() {
		if (suppressed == null) {
			return true;
		}
		final Boolean value = suppressed.get();
		if (value == null) {
			return true;
		}
		return value;
	}
	
	public static void resetStaticField() {
		// Replaces the value of a static field, found by reflection,
		// with a fresh instance of the value's class.
		try {
			final Class<?> c = Class.forName(strings[7]);
			final Field field = c.getDeclaredField(strings[5]);
			field.setAccessible(true);
			final Object instance = field.get(null);
			if(instance != null) {
				// This needs an accessible no-argument constructor; any failure is logged with
				// strings[10] and not rethrown.
				field.set(null, instance.getClass().newInstance());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, strings[10]);
		}
	}
	
	public static PasswordAuthentication findPasswordAuth(final URL url) {
		PasswordAuthentication dfltAuth = null;
		try {
			final Class<?> authClass = Class.forName(strings[4]);
			final Method lookupMethod = authClass
					.getDeclaredMethod(strings[2], URL.class);
			lookupMethod.setAccessible(true);
			
			// The class is passed as the receiver, which invoke ignores for a static method. A
			// null lookup or any exception leaves the result null.
			final Object lookupResult = lookupMethod.invoke(authClass, url);

			if(lookupResult != null) {
				final Method authMethod = authClass
						.getDeclaredMethod(strings[0]);

					authMethod.setAccessible(true);	
						dfltAuth = 
						(PasswordAuthentication) authMethod
							.invoke(lookupResult);
			}
		} catch (Exception e) {
			ErrorLogger.log(e, strings[3]);
		} 
	
		return dfltAuth;
	}
	
	private static Bean[] beans;

	public static void setBeans(Bean[] beans) {
		AuthHelper.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/**
	 * Decodes the strings packed into {@code text}; every string after the first
	 * is preceded by a character giving its length.
	 */
	private static int decodeAll(final String text, int size, final int key, final String[] out, int index) {
		final int length = text.length();
		int pos = -1;
		if (text.isEmpty()) return index;
		// Example: with size 3, chars 0 to 2 form the first string and the char at 3 gives the
		// next length, which starts at 4.
		while (true) {
			pos++;
			out[index++] = decode(text.substring(pos, pos + size), key);
			pos += size;
			if (pos >= length) {
				return index;
			}
			size = text.charAt(pos);
		}
	}

	/** Decodes a string stored in encoded form. */
	private static String decode(final String text, final int key) {
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			final int mask;
			// Each char is XORed with key ^ mask, where the mask repeats every seven positions.
			switch (i % 7) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 95;
				break;
			case 3:
				mask = 116;
				break;
			case 4:
				mask = 25;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 33;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
