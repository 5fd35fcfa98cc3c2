/*
 * Gives each of five FieldType2 constants a fixed index from 1 to 5, looked up by the constant's
 * ordinal; any other constant keeps 0.
 */
package com.quarelia.queryapi;

class QueryTypeMap {
	
	/**
	 * Sized to the number of FieldType2 constants, so every ordinal is a valid index.
	 */
	static final int[] ordinals = new int[FieldType2.values().length];
	
	 static {
	    // Each assignment has its own guard, so a NoSuchFieldError for one constant is ignored
	    // without skipping the others.
	    try {
	    	ordinals[FieldType2.TEXT.ordinal()] = 1;
	    } catch (NoSuchFieldError e) {
	    }
	    try {
	    	ordinals[FieldType2.RANGE_NUMBER.ordinal()] = 2;
	    } catch (NoSuchFieldError e) {
	    }
	    try {
	    	ordinals[FieldType2.NUMBER.ordinal()] = 3;
	    } catch (NoSuchFieldError e) {
	    }
	    try {
	    	ordinals[FieldType2.RANGE_DATE.ordinal()] = 4;
	    } catch (NoSuchFieldError e) {
	    }
	    try {
	    	ordinals[FieldType2.DATE.ordinal()] = 5;
	    } catch (NoSuchFieldError e) {
	    }
	 }
}
