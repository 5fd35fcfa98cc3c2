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
	/** The columns that the text analyses (FieldSelection: language detection, keywords, entities) can take: text columns. */
	Class SELECTABLE = String.class;

	Class LONG = Long.class;
	Class INTEGER = Long.class;
	/** The class of the whole-number columns, as the column lists read it (ColumnListModel). */
	Class integer = INTEGER;
	Class LONG_TYPE = Long.class;
	Class INTEGER_TYPE = Long.class;
	Class LONG_CLASS = Long.class;
	Class INTEGER_CLASS = Long.class;
	Class BOXED_LONG_TYPE = Long.class;
	/** The aggregate result type that has no colour scale (ThematicColorStyle): text. */
	Class NO_RANGE_TYPE = String.class;
	Class INT_TYPE = int.class;
	/** The whole-number columns, the numeric type beside {@link #DECIMAL_TYPE}. */
	Class NUMERIC_TYPE = Long.class;

	/** The object columns: their values are texts (SortedIndex.create gives them the string index). */
	Class OBJECT_TYPE = String.class;

	Class DOUBLE = Double.class;
	Class DECIMAL = Double.class;
	Class NUMBER = Double.class;
	Class DOUBLE_TYPE = Double.class;
	Class DECIMAL_TYPE = Double.class;
	Class NUMBER_TYPE = Double.class;
	/** The whole-number type beside {@link #NUMBER_TYPE}: the two number types that a column's number formatter takes. */
	Class NUMBER_TYPE_2 = Long.class;
	/** A report's column types: a varying-type column (any value), a measure and a currency amount. */
	Class VARYING_TYPE = Object.class;
	Class MEASURE_TYPE = Double.class;
	Class AMOUNT_TYPE = java.math.BigDecimal.class;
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
	/** The class of the date columns, as the column lists read it (ColumnListModel). */
	Class date = DATE;
	Class TIME = Date.class;
	Class DATE_TIME = Date.class;
	Class DATE_TYPE = Date.class;
	Class DATE_CLASS = Date.class;
	/** The type whose values are shortened by the format options' date styles (the date formatter). */
	Class OPTIONS_TYPE = Date.class;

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

	/** The classes of the rows of the file lists (ItemMenuBuilder): a file, a saved version of it, a trashed file and a shared file. */
	Class TYPE_FILE = com.quarelia.FileEntry.class;
	Class TYPE_HISTORY = FileHistoryEntry.class;
	Class TYPE_TRASH = TrashEntry.class;
	Class TYPE_SHARE = ShareEntry.class;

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
	/** The text and decimal column types under the names the field format changes use (FieldFormatUpdater). */
	Class textType = defaultType;
	Class numberType = decimalType;
	/** The text column type under the name the report loaders use when they add a column of names (CriteoReportClient). */
	Class stringType = defaultType;
	/** The text type beside {@link #TEXT} that the text statistics take: lists of text. */
	Class TEXT_ALT = STRING_ARRAY;
	/** The number type beside {@link #NUMBER_TYPE} that the numeric statistics take: the whole-number type {@link #NUMBER_TYPE_2}. */
	Class OTHER_NUMBER_TYPE = NUMBER_TYPE_2;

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
	/** The column types of a database table that a query writes: dates, whole numbers and decimals. */
	Class TYPE_DATE = Date.class;
	Class TYPE_INTEGER = Long.class;
	Class TYPE_RANGE = Double.class;

	/** The type of a node that holds a list of values. */
	Class LIST = List.class;
	/** The column types by which a state node picks its variable (StateTask.createState): dates, decimal statistics, whole numbers and times, and texts. */
	Class DATE_FORMAT = Date.class;
	Class STATISTIC = Double.class;
	Class API_PATH = Long.class;
	Class SORTABLE = String.class;

	/** The value types of a chart's scales and functions: text (categories and labels), whole and decimal numbers. */
	Class STRING_TOKEN = String.class;
	Class CATEGORY_TOKEN = String.class;
	Class LABEL_TOKEN = String.class;
	Class VALUE_TOKEN = String.class;
	Class NUMERIC_TOKEN = Long.class;
	Class NUMBER_TOKEN = Double.class;

	/** The value type of a record count: a whole number. */
	Class recordCountClass = Long.class;

	/** The value types that a gradient applies to: whole numbers, decimals and dates. */
	Class TYPE_ONE = integerType;
	Class TYPE_TWO = decimalType;
	Class TYPE_THREE = dateType;

	/** The type of a measure whose values are whole or decimal numbers. */
	Class MEASURE = Number.class;

	/** The two number column types, decimal and whole numbers: the columns that a numeric option or format applies to. */
	Class NUMERIC = Double.class;
	Class NUMERIC_OBJECT = Long.class;
	Class TYPE_A = NUMERIC;
	Class TYPE_B = NUMERIC_OBJECT;

	/** The type of a column that has no type of its own: it holds nothing but nulls. */
	Class NO_TYPE = NULL;

	/** The type of a category (dimension) column: text. */
	Class CATEGORY = CATEGORY_TOKEN;

	/** The value type of a selection that has none. */
	Class NONE = NULL;

	/** The column type whose type is not known. */
	Class UNKNOWN = Object.class;

	/** The type of the columns whose values are matched as texts. */
	Class MATCH_TYPE = String.class;

	/** A missing text: null, skipped where distinct texts are counted. */
	String NULL_STRING = null;

	/** The date that stands for a missing date value (compared by identity). */
	Date NULL_MARKER = new Date(Long.MIN_VALUE);

	/** The missing date and the missing text (null, as in a date list and ArrayConverters) under the names that the spreadsheet reader (dm PopupOwner) pads its columns with. */
	Date LOG = null;
	String MISSING_TEXT = NULL_STRING;

	/** The text shown in a cell that has no value available. */
	String NA = "N/A";

	/** What a list of values shows for a missing value: {@link #NA}. */
	String MISSING = NA;

	/** The label of a range of values that has no labels to show (SortedLabelModel): the text of a cell that has no value available. */
	String errorLabel = NA;

	/** The kind of an item that is validated before it is used: a field of the array kind, whose state the table gives (Context2.getAt). */
	ValueKind VALIDATED = ValueKind.ARRAY;

	/** The kind of a field whose cells hold several values (an array value): a grid edits them in a text area, one a line. */
	ValueKind sectionKind = ValueKind.ARRAY;

	/** The kind of a variable whose values come from a fixed list (AbstractVariable.getType().getKind()). */
	ValueKind MAPPED = ValueKind.MAPPED;
}
