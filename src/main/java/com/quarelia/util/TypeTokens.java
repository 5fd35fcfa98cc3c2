package com.quarelia.util;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

/**
 * The classes that stand for the types of values and columns: text, whole numbers, decimals and dates.
 */
@SuppressWarnings("rawtypes")
public interface TypeTokens {

	Class STRING = String.class;
	Class TEXT = String.class;
	Class STRING_TYPE = String.class;
	Class STRING_CLASS = String.class;
	Class TEXT_TYPE = String.class;
	Class TEXT_CLASS = String.class;

	Class LONG = Long.class;
	Class INTEGER = Long.class;
	Class LONG_TYPE = Long.class;
	Class INTEGER_TYPE = Long.class;
	Class LONG_CLASS = Long.class;
	Class INTEGER_CLASS = Long.class;
	Class BOXED_LONG_TYPE = Long.class;
	Class INT_TYPE = int.class;

	Class DOUBLE = Double.class;
	Class DECIMAL = Double.class;
	Class NUMBER = Double.class;
	Class DOUBLE_TYPE = Double.class;
	Class DECIMAL_TYPE = Double.class;
	Class NUMBER_TYPE = Double.class;
	Class DOUBLE_CLASS = Double.class;
	Class FLOAT_TYPE = Float.class;

	Class NUMBER_CLASS = Number.class;

	/** The value types of the analytics metrics: a decimal number, or for the few other metrics a whole number. */
	Class DEFAULT_TOKEN = Double.class;
	Class ALT_TOKEN = Long.class;

	/** The lowest decimal value: the start of a search for a maximum, the lower bound of a decimal. */
	double LOWEST_DOUBLE = -Double.MAX_VALUE;
	double DOUBLE_MIN = LOWEST_DOUBLE;
	double MIN_DOUBLE = LOWEST_DOUBLE;
	double MIN_NUMBER = LOWEST_DOUBLE;

	Class DATE = Date.class;
	Class TIME = Date.class;
	Class DATE_TIME = Date.class;
	Class DATE_TYPE = Date.class;
	Class DATE_CLASS = Date.class;

	Class BOOLEAN = Boolean.class;
	Class BOOLEAN_TYPE = Boolean.class;

	Class STRING_ARRAY = String[].class;
	Class STRING_ARRAY_TYPE = String[].class;
	Class LONG_ARRAY_TYPE = long[].class;
	Class DOUBLE_ARRAY_TYPE = double[].class;
	Class STRING_LIST = List.class;

	/** The type of a column or value that holds nothing but nulls. */
	Class NULL = Void.class;
	Class NULL_TYPE = Void.class;

	/** The text of a missing value: null (RecordJoiner reads it for a row or column that is not there, and skips it when nulls are skipped). */
	String NULL_TEXT = null;

	/** The column types by the codes of the binary table format (BinaryTableWriter, DataTableReader): 2, 3, 4 and 5. */
	Class LEFT_TAG = Long.class;
	Class hasRemoteFile = Double.class;
	Class outputFile = String.class;
	Class PROTOCOL_ZIP = Date.class;
	/** The date type under the name that the spreadsheet reader (dm PopupOwner) gives the cells of date lists and date-formatted numbers. */
	Class config = Date.class;

	/** The kinds of a model field: a single value, a list, a map of named entries, and a tree of nodes. */
	Class TYPE_VALUE = Object.class;
	Class TYPE_LIST = List.class;
	Class TYPE_MAP = Map.class;
	Class TYPE_TREE = TreeNode.class;

	/** The column types by kind: text where no other fits, whole numbers, decimals and dates (in that order the first, second and third). */
	Class defaultType = String.class;
	Class DEFAULT_TYPE = defaultType;
	Class integerType = Long.class;
	Class decimalType = Double.class;
	Class dateType = Date.class;
	Class firstType = integerType;
	Class secondType = decimalType;
	Class thirdType = dateType;

	/** The column type whose values a mode aggregate reads as texts (first and last text), not from the statistics. */
	Class NESTED_TYPE = String.class;

	/** The column kinds of the three filter modes of a column's toggle: texts; whole or decimal numbers; dates. */
	Class FIRST_TYPE = String.class;
	Class SECOND_TYPE = Long.class;
	Class SECOND_TYPE_ALT = Double.class;
	Class THIRD_TYPE = Date.class;

	/** The column types that the ordering operators (less than, greater than and their kin) take: whole numbers, decimals and dates. */
	Class orderedType = Long.class;
	Class orderedNumberType = Double.class;
	Class orderedDateType = Date.class;
	/** The type that a reserved operator takes: none of the column types. */
	Class reservedType = Object.class;

	Class ANY_CLASS = Object.class;
	Class OBJECT = Object.class;
	Class DEFAULT_CLASS = Object.class;
}
