/*
 * Maps each ValueType constant's ordinal to a fixed case number from 1 to 5 for use in switch
 * statements.
 */
package com.quarelia.datamodel;

import com.quarelia.dm._legacy.ValueType;

class FieldTypeOrdinals2 {
	/**
	 * Each entry is wrapped in its own try so that a constant missing at run time only leaves its
	 * slot at 0, which matches no case, instead of failing class initialisation.
	 */
	static final int[] $SwitchMap$com$quarelia$dm$_legacy$ValueType = new int[ValueType.values().length];
	static {
		try {
			$SwitchMap$com$quarelia$dm$_legacy$ValueType[ValueType.BOOLEAN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quarelia$dm$_legacy$ValueType[ValueType.DATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quarelia$dm$_legacy$ValueType[ValueType.DECIMAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quarelia$dm$_legacy$ValueType[ValueType.INTEGER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$quarelia$dm$_legacy$ValueType[ValueType.TEXT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
