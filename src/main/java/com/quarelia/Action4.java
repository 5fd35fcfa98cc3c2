package com.quarelia;

import java.util.Arrays;
import java.util.Collection;

import com.quarelia.util.TypeTokens;

public class Action4
{
    public static final Object DEFAULT_ACTION = new Object();
    /** The preferences of a new column that is given none of its own (DataTableBuilder's inserted columns). */
    public static final Object DEFAULT_FORMAT = new Object();
    /** The preferences of a joined-in column: the standard ones (RecordJoiner). */
    public static final Object STANDARD = new Object();
    /** The preference types of a new text column and of a new whole-number column (CampaignReportExporter's added columns). */
    public static final String TEXT = typeForClass(TypeTokens.STRING);
    public static final String NUMBER = typeForClass(TypeTokens.LONG);
    /** The kinds of field that a value separator splits (ValueSeparatorPanel's field filter): the text ones, {@link #namesOf(Class)} of text. */
    public static final String FIELD_KINDS = Action4.TYPE_ONE;
    public static final String FIELD_OPTIONS = Action4.TYPE_TWO;
    public static final Object NONE = new Object();
    public static final Object ORDERED_NAME = new Object();
    public static final Object RESTORE = new Object();
    public static final Object TRASH = new Object();
    /** The width and height of a field list's popup, in pixels. */
    public static final int DEFAULT_WIDTH = 300;
    public static final int DEFAULT_HEIGHT = 250;
    /** The name of a field whose order is read from a query's rows (TableColumnOptions). */
    public static final String LABEL = "label";
    public static final String TYPE_FIVE = "type_five";
    public static final String TYPE_FOUR = "type_four";
    public static final String TYPE_ONE = "type_one";
    public static final String TYPE_OTHER = "type_other";
    public static final String TYPE_THREE = "type_three";
    public static final String TYPE_TWO = "type_two";
    /**
     * The value classes of the columns that an overwrite of fields takes (OverwriteFieldsPanel): the whole-number and
     * decimal columns that {@link FieldDataImporter} reads.
     */
    public static final Class CREATE = TypeTokens.LONG;
    public static final Class UPDATE = TypeTokens.DOUBLE;
    /**
     * The column preference types of the four kinds of values that a formula's target column takes (text, whole
     * numbers, decimals, dates; see {@link TypeTokens} and {@link RenameFieldAction#classForName(String)}).
     */
    public static final String FIRST_KIND = typeForClass(TypeTokens.FIRST_TYPE);
    public static final String SECOND_KIND = typeForClass(TypeTokens.SECOND_TYPE);
    public static final String THIRD_KIND = typeForClass(TypeTokens.SECOND_TYPE_ALT);
    public static final String FOURTH_KIND = typeForClass(TypeTokens.THIRD_TYPE);
    /** The preference type that a field takes when its format changes to text (FieldFormatUpdater): a text column's, as {@link PrefTypes#STRING_COLUMN}. */
    public static final String textSummaryOperator = FIRST_KIND;
    /** The preference type of a new field: that of the default value type. */
    public static final String DEFAULT = typeForClass(TypeTokens.DEFAULT_TYPE);
    /**
     * The display name under which a date variable keeps the alternate (short date-time) style: DateFormatProvider.setStyle
     * stores {@link #alternateKey} there, and StringValueConverter writes such dates in the short form.
     */
    public static final String KEY = "alternate";
    public static String alternateKey = KEY;
    public static String defaultKey;
    /** The names of all the action types (the groups of {@link ValueFilter} are made of them). */
    public static Collection<? extends String> names = Arrays.asList(TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR, TYPE_FIVE, TYPE_OTHER);

    /** The names that the values of the class may take: {@link #namesOf(Class)}. */
    public static Collection<? extends String> allowedNames(Class classValue)
    {
        return namesOf(classValue);
    }

    /** The class of the values of a column preference type (the type is stored as its class name). */
    public static Class classOf(String text)
    {
        return RenameFieldAction.classForName(text);
    }

    /** The class of the values of a column preference type: {@link #classOf(String)}. */
    public static Class toClass(String text)
    {
        return classOf(text);
    }

    /** The class of the values of a column preference type, given as the stored object: {@link #classOf(String)}. */
    public static Class classForType(Object type)
    {
        return classOf(type == null ? null : type.toString());
    }

    /** The value class (the legacy form of a data type) of a column preference type: {@link #classOf(String)}. */
    public static Class toLegacyType(String text)
    {
        return classOf(text);
    }

    /** The column preference type of a value class: its stored name. */
    public static String fromLegacyType(Class legacyType)
    {
        return typeForClass(legacyType);
    }

    /** The name that values of the class take by default: the first of {@link #namesOf(Class)}. */
    public static String defaultName(Class classValue)
    {
        return namesOf(classValue).iterator().next();
    }

    /**
     * The names of the action types whose values are of the class: those for which {@link ValueFilter#accepts(Class)}
     * takes the class.
     */
    public static Collection<? extends String> namesOf(Class classValue)
    {
        if (classValue == TypeTokens.FIRST_TYPE)
            return Arrays.asList(TYPE_ONE, TYPE_TWO);
        if (classValue == TypeTokens.SECOND_TYPE)
            return Arrays.asList(TYPE_FOUR, TYPE_FIVE);
        if (classValue == TypeTokens.THIRD_TYPE)
            return Arrays.asList(TYPE_THREE);
        return Arrays.asList(TYPE_OTHER);
    }

    /** The column preference type of a value class: its stored name (the class name). */
    public static String typeForClass(Class value)
    {
        return RenameFieldAction.getClassName(value);
    }

    private static boolean enabled;

    public static boolean isEnabled()
    {
        return enabled;
    }
}
