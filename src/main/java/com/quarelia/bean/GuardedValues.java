/*
 * Runs a function on a value and, when the debug flag is on, checks that the function left its
 * input unchanged. A snapshot of the input is taken before the call and compared with the input
 * afterwards. Any difference is described and passed to an error reporter, and the function's
 * result is returned either way.
 */
package com.quarelia.bean;

import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;

import java.util.function.Function;

public class GuardedValues {
	static private final boolean enabled;
	private static final String[] strings;

	static {
		// Decode the string table.
		int[] masks = { 20, 102, 54, 89, 123, 6, 58 };
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '=';
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (8 ^ masks[j % 7]));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
		// Read once when the class loads, so later changes to the flag have no effect here.
		enabled = DebugFlags3.isEnabled();
	}

	public static <T> T guardedApply(T t, Function<T, T> f) {
		
		if (!enabled) {
			return f.apply(t);
		}
		
		Object before = BeanUtils3.snapshot(t);
		T result = f.apply(t);
		boolean same = BeanUtils3.sameValues(before, t);
		if (!same) {
			ErrorReporter2 reporter = new ErrorReporter2(strings[0]);
			String detail = BeanUtils3.describeDifference(before, t, strings[2], strings[1]);
			reporter.add((Object) detail).report();
		}
		return result;
	}

}
