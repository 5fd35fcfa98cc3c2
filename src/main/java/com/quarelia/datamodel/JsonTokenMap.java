/*
 * Maps Jackson JsonToken ordinals to case numbers 1 to 10 for a switch; tokens left unset, such as
 * END_ARRAY or FIELD_NAME, stay 0. Each assignment has its own try catching NoSuchFieldError, so a
 * Jackson version lacking a constant leaves only that slot at 0 and the rest are still filled.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.core.JsonToken;

/**
 * Switch map from JsonToken ordinals to case numbers.
 */
class JsonTokenMap {
	
	static final int[] ordinalMap; 
	static {
		// Sized from the runtime enum so any constant's ordinal is a valid index.
		ordinalMap = new int[JsonToken.values().length];
		try {
		    ordinalMap[JsonToken.VALUE_NULL.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
		try {
			ordinalMap[JsonToken.VALUE_FALSE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.VALUE_TRUE.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.VALUE_STRING.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.START_ARRAY.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.VALUE_NUMBER_INT.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.VALUE_NUMBER_FLOAT.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.VALUE_EMBEDDED_OBJECT.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[JsonToken.START_OBJECT.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {
		}
		try {
		    // Last entry; a switch using this map handles 0 as its default case.
		    ordinalMap[JsonToken.NOT_AVAILABLE.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
	}
}
