package com.quarelia.datamodel;

public class LongMatrixPair extends BoundedMatrixProduct<Range> {

	public LongMatrixPair(Mode mode, long maxLength) {
		super(new Range(), new Range(), mode, maxLength);
		
		if (getStringTable() != null) {
			com.quarelia.bean.Bean.setStrings(new String[3]);
		}
	}

}
