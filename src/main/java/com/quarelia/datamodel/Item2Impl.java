/*
 * Implements Item2: resultFor builds a FunctionResultAction from the query, the result and a key
 * derived from lookupStrings, payload always returns null, and id returns the public id field.
 * lookupStrings is built once in the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.FunctionResultAction;
import com.quarelia.LlmPayloadAction;

public class Item2Impl implements Item2 {

	public String id = null;

	@Override
	public FunctionResultAction resultFor(final String query, final String result) {
		return FunctionResultAction.create(query, result, resolveKey(lookupStrings));
	}

	@Override
	public LlmPayloadAction payload() {
		return null;
	}

	private static final String lookupStrings;

	static {
		// The counter field has no initializer, so it is still 0 here, counterFlag returns 113,
		// and the counter is set to 106.
		if (counterFlag() == 0) {
			setCounter(106);
		}

		char[] xorCounter = "".toCharArray();

		int ixx = 0;
		if (xorCounter.length > 0) do {
			int mask;
			switch (ixx % 7) {
			case 0:
				mask = 98;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 113;
				break;
			case 4:
				mask = 10;
				break;
			case 5:
				mask = 42;
				break;
			default:
				mask = 19;
				break;
			}
			// Each char is XORed with 122 combined with a mask chosen by index modulo 7; for
			// example, index 0 uses 122 ^ 98 = 24.
			xorCounter[ixx] = (char) (xorCounter[ixx] ^ (122 ^ mask));
			ixx++;
		} while (ixx < xorCounter.length);

		String xorStringed = new String(xorCounter);
		lookupStrings = xorStringed.intern();
	}

	@Override
	public String id() {
		return id;
	}

	private static int counter;

	public static void setCounter(int newCount) {
		counter = newCount;
	}

	public static int getCounter() {
		return counter;
	}

	public static int counterFlag() {
		if (getCounter() == 0) {
			return 113;
		}

		return 0;
	}

}
