package com.quarelia.util;

import java.util.Date;
import java.util.List;

/**
 * The classes that stand for the types of values and columns: text, whole numbers, decimals and dates.
 */
@SuppressWarnings("rawtypes")
public class TypeTokens {

	public static final Class STRING = String.class;
	public static final Class TEXT = String.class;
	public static final Class STRING_TYPE = String.class;
	public static final Class STRING_CLASS = String.class;
	public static final Class TEXT_TYPE = String.class;
	public static final Class TEXT_CLASS = String.class;

	public static final Class LONG = Long.class;
	public static final Class INTEGER = Long.class;
	public static final Class LONG_TYPE = Long.class;
	public static final Class INTEGER_TYPE = Long.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class INTEGER_CLASS = Long.class;
	public static final Class BOXED_LONG_TYPE = Long.class;
	public static final Class INT_TYPE = int.class;

	public static final Class DOUBLE = Double.class;
	public static final Class DECIMAL = Double.class;
	public static final Class NUMBER = Double.class;
	public static final Class DOUBLE_TYPE = Double.class;
	public static final Class DECIMAL_TYPE = Double.class;
	public static final Class NUMBER_TYPE = Double.class;
	public static final Class DOUBLE_CLASS = Double.class;
	public static final Class FLOAT_TYPE = Float.class;

	public static final Class NUMBER_CLASS = Number.class;

	public static final Class DATE = Date.class;
	public static final Class TIME = Date.class;
	public static final Class DATE_TIME = Date.class;
	public static final Class DATE_TYPE = Date.class;
	public static final Class DATE_CLASS = Date.class;

	public static final Class BOOLEAN = Boolean.class;
	public static final Class BOOLEAN_TYPE = Boolean.class;

	public static final Class STRING_ARRAY = String[].class;
	public static final Class STRING_ARRAY_TYPE = String[].class;
	public static final Class LONG_ARRAY_TYPE = long[].class;
	public static final Class DOUBLE_ARRAY_TYPE = double[].class;
	public static final Class STRING_LIST = List.class;

	public static final Class ANY_CLASS = Object.class;
	public static final Class OBJECT = Object.class;
	public static final Class DEFAULT_CLASS = Object.class;

	protected TypeTokens() {
	}
}
