/*
 * Supplies a suffix string built once at class load, plus a static counter whose check reports
 * whether it has been set.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataType2;

public abstract class AbstractSession<C extends AbstractSession<C, S, A, R>, S extends AbstractReportQuery<C, S, A, R>, A extends SearchQueryPanel<C, S, A, R>, R extends SearchQuery2> extends DataType2<C, S, A> {

	private static final String strings;
	static {
		// setCount(107) runs only when checkCount returns 0, that is when a nonzero count is
		// already present.
		if (checkCount() == 0) {
			setCount(107);
		}
		char[] ck = "".toCharArray();
		for (int i=0; i<ck.length; i++) {
			char char_ = ck[i];
			// Each character is XORed with a key that cycles every seven positions.
			ck[i] = (char) ( char_ ^ (31 ^ ( i % 7 == 0 ? 33 : i % 7 == 1 ? 7 : i % 7 == 2 ? 34 : i % 7 == 3 ? 33 : i % 7 == 4 ? 126 : i % 7 == 5 ? 1 : 103 )) );
		}
		strings = new String(ck).intern();
	}

	@Override
	public String getSuffix() {
		return strings;
	}

	private static int count;
	public static void setCount(int count) {
		AbstractSession.count = count;
	}
	public static int getCount() {
		return count;
	}

	public static int checkCount() {
		// 19 while no count has been set, otherwise 0
		return getCount() == 0 ? 19 : 0;
	}
}
