/*
 * Maps each DataType2 constant's ordinal to a case number, STRING 1 to DATE 4, leaving 0
 * elsewhere; a missing constant's NoSuchFieldError is caught, leaving its slot 0.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

class FieldTypeOrdinals {
	static final int[] ordinals;
	static {

		ordinals = new int[DataType2.values().length];
		try {
			ordinals[DataType2.STRING.ordinal()] = 1;
		} catch(NoSuchFieldError e) {
		}
		try {
			ordinals[DataType2.DOUBLE.ordinal()] = 2;
		} catch(NoSuchFieldError e) {
		}
		try {
			ordinals[DataType2.LONG.ordinal()] = 3;
		} catch(NoSuchFieldError e) {
		}
		try {
			ordinals[DataType2.DATE.ordinal()] = 4;
		} catch(NoSuchFieldError e) {
		}
	}

}
