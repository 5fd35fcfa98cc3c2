package com.quarelia.datamodel;

public class LongMatrixPair extends BoundedMatrixProduct<Range> {

	/** The shared string table marker; null on the plain path. */
	private static String[] stringTable;

	public static String[] getStringTable() {
		return stringTable;
	}

	public LongMatrixPair(Mode mode, long maxLength) {
		super(new Range(), new Range(), mode, maxLength);
		
		if (getStringTable() != null) {
			com.quarelia.bean.Bean.setStrings(new String[3]);
		}
	}

}
