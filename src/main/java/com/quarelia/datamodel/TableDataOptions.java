package com.quarelia.datamodel;

import com.quarelia.Settings3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ColumnMode;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.Locales;

import java.util.Locale;

/**
 * Holds the options for reading tabular data.
 */
@TypeInfo(group = "DataManagerApi", value = "TableDataOptions") 
@RestApiSpec(value =
{
        @ApiInfo(path = "Header", value = {
                @RestApiTypeDoc(params = @RestMethodOptions("hasHeader")),
                @RestApiTypeDoc(params =
                {
                        @RestMethodOptions(value = "firstHeaderRecord", cardinality = Cardinality.HALF),
                        @RestMethodOptions(value = "_lastHeaderRecord", cardinality = Cardinality.HALF)
                }),
                @RestApiTypeDoc(params = @RestMethodOptions("headerSeparator")),
                @RestApiTypeDoc(params = @RestMethodOptions("missingFieldPrefix")),
                @RestApiTypeDoc(params = @RestMethodOptions("autoCorrectFieldNameCase")),

        }),
        @ApiInfo(path = "Data", value = {
                @RestApiTypeDoc(params =
                {
                        @RestMethodOptions(value = "firstDataRecord", cardinality = Cardinality.HALF),
                        @RestMethodOptions(value = "lastDataRecord", cardinality = Cardinality.HALF)
                }),
                @RestApiTypeDoc(summary = "."),
        }),
}       )
public class TableDataOptions extends ReflectiveBean {

    /**
     * Constructs an options instance with default values.
     */
    public TableDataOptions() {
        this.hasHeader = true;
        final Bean[] instances = ResultLoader.getInstances();
        this.firstHeaderRecord = 1;
        this._lastHeaderRecord = null;
        this.headerSeparator = " ";
        final Bean[] instancesCopy = instances;
        this.missingFieldPrefix = TableDataOptions.defaultMissingFieldPrefix;
        this.autoCorrectFieldNameCase = !Settings3.PRESERVE_FIELD_NAME_CASE.isEnabled();
        this.firstDataRecord = 2;
        this.lastDataRecord = null;
        this.skipEmptyDataRecords = true;
        this.autoConvertToEmpty = true;
        this.locale = Locales.getDefault().toString();
        if (Bean.getRegistryInstance() == null) {
            ResultLoader.setInstances(new Bean[3]);
        }
    }

    private static final String defaultMissingFieldPrefix;

    static {
        // The prefix is stored XOR-encoded; the mask depends on the character position
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 8;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (114 ^ mask));
            index++;
        } while (index < chars.length);
        defaultMissingFieldPrefix = new String(chars).intern();
    }

    /**
     * Whether the input data contains field names as header records.
     */
    @ColumnSpec(label = "File has field names as records in the data")
    public boolean hasHeader;
    /**
     * Row to start looking for header records in the input data. Numbering starts at 1. See {@link #getHeaderEndRecord()} for more about which header records this affects.
     */
    @ColumnSpec(label = "First row",
            description = "Row numbering starts at 1. If you have multiple header rows this is the first row; you must also specify \"Last header row\".",
            dependencies = @RestParameter(name = "hasHeader", matchMode = ConditionOperator.IS_TRUE),
            step = 1.0)
    public int firstHeaderRecord;
    /**
     * Record to stop looking for header records.
     */
    @ColumnSpec(label = "Last row",
            description = "Leave blank if the file has a single header row.",
            dependencies = @RestParameter(name = "hasHeader", matchMode = ConditionOperator.IS_TRUE),
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            step = 1.0)
    public Integer _lastHeaderRecord;
    /**
     * When there are multiple header rows, the concatenation character(s) used to join the values in the field name.
     */
    @ColumnSpec(label = "Header separator",
            description = "If the input data has more than one header row, the text used to separate the value obtained from each row. For example \" \" to combine header cells \"A\" and \"B\" as \"A B\" in the result. The default separator is a space.",
            dependencies = @RestParameter(name = "hasHeader", matchMode = ConditionOperator.IS_TRUE),
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            readOnly = false)
    public String headerSeparator;
    /**
     * Text to prepend to field names that have been auto-numbered.
     */
    @ColumnSpec(label = "Prefix for missing fields",
            description = "Prefix for any fields that do not have a name in the input data, for example prefix \"Field\" will result in missing fields being named \"Field 1\", \"Field 2\" etc.")
    public String missingFieldPrefix;
    /**
     * Should we correct inconsistent capitalisation in field names?
     */
    @ColumnSpec(label = "Auto-correct case of field names",
            description = "If ticked, fix all-uppercase names to be more readable. Untick to preserve case of names exactly.",
            dependencies = @RestParameter(name = "hasHeader", matchMode = ConditionOperator.IS_TRUE))
    public boolean autoCorrectFieldNameCase;

    /**
     * Index in the source data of the first record to include in the data set.
     */
    @ColumnSpec(label = "First data row",
            description = "The first row containing data cells, inclusive.",
            step = 1.0)
    public int firstDataRecord;
    /**
     * Index in the source data of the last record to include in the data set.
     */
    @ColumnSpec(label = "Last data row",
            description = "The last row containing data cells, inclusive. Leave blank for ALL rows",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            step = 1.0)
    public Integer lastDataRecord;
    /**
     * If ticked, don't include data records where <em>all</em> values are empty.
     */
    @ColumnSpec(label = "Skip empty data rows")
    public boolean skipEmptyDataRecords;
    /**
     * If ticked then placeholder values like "null", "n/a" and "#REF!" are interpreted as empty values.
     */
    @ColumnSpec(label = "Convert usual placeholders to nulls, eg. n/a, unknown",
            description = "Converts unambiguous common missing-value and bad-value equivalents to null (empty cell), such as \"N/A\", \"-\", \"Unknown\", \"null\", \"#REF!\".")
    public boolean autoConvertToEmpty;
    /**
     * Identifier of the locale to use, see {@link #getLocale()}.
     */
    @ColumnSpec(label = "Locale",
            type = FieldType2.CHOICE,
            columnMode = ColumnMode.MULTICOLUMN,
            source = "locales",
            multiple = true,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String locale;

    /**
     * Returns the return value of {@link #getLocale()} if not null.
     * Otherwise returns {@link Locales#getDefault()}.
     */
    public Locale getLocaleOrDefault() {
        Locale locale = getLocale();
        if (locale == null) {
            locale = Locales.getDefault();
        }
        return locale;
    }

    /**
     * Returns {@link Locale} corresponding to {@link #locale}, if non-null. Otherwise returns null.
     */
    public Locale getLocale() {
        Locale locale = null;
        if (this.locale != null) {
            locale = LocaleNames.findLocale(this.locale);
        }
        return locale;
    }


    /**
     * Returns {@link #_lastHeaderRecord} if not null, otherwise just {@link #firstHeaderRecord}, i.e. a single header record.
     */
    public int getHeaderEndRecord() {
        return _lastHeaderRecord != null ? _lastHeaderRecord.intValue() : firstHeaderRecord;
    }

    /**
     * Equality method required by {@link Bean}.
     * <p/>
     * Returns <tt>true</tt> if and only if <tt>obj</tt> has the same fields, recursively, as this instance, with certain modifications according to <tt>filterForNested</tt>.
     * <p/>
     * See {@link Bean#equalsFiltered(Bean, NullResultPolicy)} for further details of what is required of this method.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        TableDataOptions other = (TableDataOptions) obj;

        if (this.hasHeader != other.hasHeader) return false;
        if (this.firstHeaderRecord != other.firstHeaderRecord) return false;
        if (this._lastHeaderRecord != other._lastHeaderRecord && (this._lastHeaderRecord == null || other._lastHeaderRecord == null || !this._lastHeaderRecord.equals(other._lastHeaderRecord))) return false;
        if (this.headerSeparator != other.headerSeparator && (this.headerSeparator == null || other.headerSeparator == null || !this.headerSeparator.equals(other.headerSeparator))) return false;
        if (this.missingFieldPrefix != other.missingFieldPrefix && (this.missingFieldPrefix == null || other.missingFieldPrefix == null || !this.missingFieldPrefix.equals(other.missingFieldPrefix))) return false;
        if (this.autoCorrectFieldNameCase != other.autoCorrectFieldNameCase) return false;
        if (this.firstDataRecord != other.firstDataRecord) return false;
        if (this.lastDataRecord != other.lastDataRecord && (this.lastDataRecord == null || other.lastDataRecord == null || !this.lastDataRecord.equals(other.lastDataRecord))) return false;
        if (this.skipEmptyDataRecords != other.skipEmptyDataRecords) return false;
        if (this.autoConvertToEmpty != other.autoConvertToEmpty) return false;
        if (this.locale != other.locale && (this.locale == null || other.locale == null || !this.locale.equals(other.locale))) return false;
        return true;
    }

    /**
     * Fast equality method, required by {@link Bean}.
     * <p/>
     * Returns <tt>true</tt> if and only if <tt>obj</tt> has the same fields, recursively, as this instance.
     */
    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        TableDataOptions other = (TableDataOptions) obj;

        if (this.hasHeader != other.hasHeader) return false;
        if (this.firstHeaderRecord != other.firstHeaderRecord) return false;
        if (this._lastHeaderRecord != other._lastHeaderRecord && (this._lastHeaderRecord == null || other._lastHeaderRecord == null || !this._lastHeaderRecord.equals(other._lastHeaderRecord))) return false;
        if (this.headerSeparator != other.headerSeparator && (this.headerSeparator == null || other.headerSeparator == null || !this.headerSeparator.equals(other.headerSeparator))) return false;
        if (this.missingFieldPrefix != other.missingFieldPrefix && (this.missingFieldPrefix == null || other.missingFieldPrefix == null || !this.missingFieldPrefix.equals(other.missingFieldPrefix))) return false;
        if (this.autoCorrectFieldNameCase != other.autoCorrectFieldNameCase) return false;
        if (this.firstDataRecord != other.firstDataRecord) return false;
        if (this.lastDataRecord != other.lastDataRecord && (this.lastDataRecord == null || other.lastDataRecord == null || !this.lastDataRecord.equals(other.lastDataRecord))) return false;
        if (this.skipEmptyDataRecords != other.skipEmptyDataRecords) return false;
        if (this.autoConvertToEmpty != other.autoConvertToEmpty) return false;
        if (this.locale != other.locale && (this.locale == null || other.locale == null || !this.locale.equals(other.locale))) return false;
        return true;
    }

    /**
     * Hashcode method required by {@link Bean}.
     * <p/>
     * Returns a value strongly related to {@link #equalsContent(Bean)} for any given instance-content, such that {@link #hashCode()} is always the same for all instances <tt>bean</tt> where <tt>this.equalsContent(bean)</tt>.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final Bean[] instances = ResultLoader.getInstances();
        int result = 1;
        result = 31 * result + (this.hasHeader ? 1231 : 1237);
        result = 31 * result + this.firstHeaderRecord;
        result = 31 * result + (this._lastHeaderRecord == null ? 0 : this._lastHeaderRecord.hashCode());
        result = 31 * result + (this.headerSeparator == null ? 0 : this.headerSeparator.hashCode());
        result = 31 * result + (this.missingFieldPrefix == null ? 0 : this.missingFieldPrefix.hashCode());
        result = 31 * result + (this.autoCorrectFieldNameCase ? 1231 : 1237);
        result = 31 * result + this.firstDataRecord;
        result = 31 * result + (this.lastDataRecord == null ? 0 : this.lastDataRecord.hashCode());
        result = 31 * result + (this.skipEmptyDataRecords ? 1231 : 1237);
        result = 31 * result + (this.autoConvertToEmpty ? 1231 : 1237);
        result = 31 * result + (this.locale == null ? 0 : this.locale.hashCode());
        if (instances == null) {
            Bean.initialize(new String[1]);
        }
        return result;
    }

    /**
     * Copy constructor required by {@link Bean}.
     * <p/>
     * Initialises this instance with a copy of the contents of <tt>copyFrom</tt>.
     */
    public TableDataOptions(TableDataOptions copyFrom, ArgumentHolder marker) {
        this.hasHeader = copyFrom.hasHeader;
        this.firstHeaderRecord = copyFrom.firstHeaderRecord;
        this._lastHeaderRecord = copyFrom._lastHeaderRecord;
        this.headerSeparator = copyFrom.headerSeparator;
        this.missingFieldPrefix = copyFrom.missingFieldPrefix;
        this.autoCorrectFieldNameCase = copyFrom.autoCorrectFieldNameCase;
        this.firstDataRecord = copyFrom.firstDataRecord;
        this.lastDataRecord = copyFrom.lastDataRecord;
        this.skipEmptyDataRecords = copyFrom.skipEmptyDataRecords;
        this.autoConvertToEmpty = copyFrom.autoConvertToEmpty;
        this.locale = copyFrom.locale;
    }

    /**
     * Utility method required by {@link Bean}, copying the fields of <tt>copyFrom</tt> into this instance.
     */
    @MethodAnnotation
    protected void copyFields(TableDataOptions copyFrom) {
        this.hasHeader = copyFrom.hasHeader;
        this.firstHeaderRecord = copyFrom.firstHeaderRecord;
        this._lastHeaderRecord = copyFrom._lastHeaderRecord;
        this.headerSeparator = copyFrom.headerSeparator;
        this.missingFieldPrefix = copyFrom.missingFieldPrefix;
        this.autoCorrectFieldNameCase = copyFrom.autoCorrectFieldNameCase;
        this.firstDataRecord = copyFrom.firstDataRecord;
        this.lastDataRecord = copyFrom.lastDataRecord;
        this.skipEmptyDataRecords = copyFrom.skipEmptyDataRecords;
        this.autoConvertToEmpty = copyFrom.autoConvertToEmpty;
        this.locale = copyFrom.locale;
    }

    /**
     * Creation method required by {@link Bean}.
     * <p/>
     * See {@link Bean#copy()} for further details.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TableDataOptions(this, null);
    }

}
