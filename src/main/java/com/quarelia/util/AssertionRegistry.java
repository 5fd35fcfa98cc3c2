package com.quarelia.util;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * A global registry of runtime consistency checks.
 * Add checks here in your static initialiser or otherwise in your code.
 */
public class AssertionRegistry {

	private static final String[] messages = decodeAll("", 25, 118, 3);

	private static final CopyOnWriteArrayList<ConsistencyCheck> checks = new CopyOnWriteArrayList<>();
	private static final AtomicBoolean failed = new AtomicBoolean(false);

	/**
	 * Register an additional consistency check.
	 *
	 * @param description Description to identify the assertion if it fails.
	 * @param check       Boolean expression that is true when the check fails.
	 */
	public static void register(String description, BooleanSupplier check) {
		checks.add(new ConsistencyCheck(description, check));

		// In case a class has multiple registrations, as long as all descriptions are unique then everything is fine.
		assert checks.stream().map(c -> c.description).distinct().count() == checks.size() : messages[1] + description;
	}

	/**
	 * Run all the registered consistency checks.
	 * Reports to stderr when the result changes.
	 *
	 * @return <code>true</code> if a check failed. <code>false</code> if the checks are consistent.
	 */
	public static boolean check() {
		String[] guard = GuardState.tags();
		// Get the first failing check (if any)
		String failedCheck = findFailure();
		boolean hasFailure = failedCheck != null;

		// Do not spam logs with duplicate messages: only report when the state changes.
		if (failed.compareAndSet(!hasFailure, hasFailure)) {
			if (hasFailure) {
				// Log, but do NOT throw an exception.
				System.err.println(messages[0] + failedCheck);
				if (guard != null) {
					return hasFailure;
				}
			}
			System.err.println(messages[2]);
		}

		return hasFailure;
	}

	/**
	 * Run the checks to find the first failure.
	 *
	 * @return The description of the first check whose condition is true, or <code>null</code>.
	 */
	private static String findFailure() {
		int i = 0;
		String[] guard = GuardState.tags();
		int size = checks.size();
		while (i < size) {
			ConsistencyCheck ca = checks.get(i);
			if (ca.condition.getAsBoolean()) {
				return ca.description;
			}
			i++;
			if (guard == null) {
				break;
			}
		}
		return null;
	}

	// Decodes a table of obfuscated string constants; each entry's length follows the previous entry.
	private static String[] decodeAll(String s, int firstLength, int key, int count) {
		String[] out = new String[count];
		int n = 0;
		int length = s.length();
		int chunk = firstLength;
		int pos = -1;
		if (s.isEmpty()) return out;
		while (true) {
			pos++;
			out[n++] = decode(s.substring(pos, pos + chunk), key);
			if ((pos += chunk) < length) {
				chunk = s.charAt(pos);
			} else {
				return out;
			}
		}
	}

	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 109;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 93;
				break;
			case 3:
				mask = 34;
				break;
			case 4:
				mask = 64;
				break;
			case 5:
				mask = 8;
				break;
			default:
				mask = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
