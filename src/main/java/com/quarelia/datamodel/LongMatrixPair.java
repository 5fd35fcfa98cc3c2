package com.quarelia.datamodel;

public class LongMatrixPair extends BoundedMatrixProduct<DenseMatrix> {

	public LongMatrixPair(Mode mode, long maxLength) {
		super(new DenseMatrix(), new DenseMatrix(), mode, maxLength);
		
		if (getStringTable() != null) {
			com.quarelia.bean.Bean.setStrings(new String[3]);
		}
	}

}
