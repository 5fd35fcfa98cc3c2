/*
 * Holds the user-facing settings shared by Excel readers: an optional password, which worksheets
 * to read, an optional output field naming each row's source worksheet, nested import options,
 * type auto-detection and reader choice. Subclasses supply the worksheet name list, which
 * shouldShowSourceField and loadFromElement both read. After the inherited load, loadFromElement
 * turns the old all-worksheets flag into a worksheetSelection value and then clears it. The two
 * valueEquals methods, hashCode, the copy constructor and copyFieldsFrom all cover the same eight
 * fields. Nested TableDataOptions is deep-copied; every other field is copied by reference.
 */
package com.quarelia.datamodel;

import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Base options shared by the Excel readers.
 */
@RestApiSpec(value = {
    @ApiInfo(path = "Format", value={
        @RestApiTypeDoc(params = {
                @RestMethodOptions(".")
        }), 
        @RestApiTypeDoc(params = {
                @RestMethodOptions("password")
        }), 
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "readerType", cardinality = Cardinality.TWO)
        })
    }),
    @ApiInfo(path = "Source", value={
        @RestApiTypeDoc(params = {
                @RestMethodOptions("worksheetSelection")
        }),
        @RestApiTypeDoc(params = {
                @RestMethodOptions("worksheetNames")
        })
    }),
    @ApiInfo(path = "Header"),
    @ApiInfo(path = "New field", value={
        @RestApiTypeDoc(params = {
                @RestMethodOptions("showWorksheetSourceField"),
                @RestMethodOptions("worksheetSourceFieldName")
        })
    }),
    @ApiInfo(path = "Data"),
    @ApiInfo(path = "Data", value={
            @RestApiTypeDoc(summary = ".")
    })
})
@TypeInfo(group = "DataManagerApi", value = "AbstractExcelReaderOptions")
@TypeReference(ExcelReaderOptions.class)
public abstract class AbstractExcelReaderOptions extends FileReaderOptions {

    // Optional; null and a set value are told apart by the null-safe comparison in valueEquals,
    // and copies share the same String reference.
    @ColumnSpec(type = FieldType2.PASSWORD, label="Password (if required)", order = 1, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    @FieldTagOne
    public String password;

    // Starts as FIRST; loadFromElement can replace it with ALL or CUSTOM when a legacy flag was
    // present in the loaded element.
    @ColumnSpec(label = "Worksheet selection", widget = WidgetType.INLINED, style=ListEditorStyle.COMPACT, order = 2)
    public WorksheetSelection worksheetSelection = WorksheetSelection.FIRST;

    // Tri-state so that null can mean the old setting was absent; it is read under the alias
    // allWorksheets and reset to null at the end of every loadFromElement.
    @ColumnSpec(hidden = true)
    @Alias("allWorksheets")
    public Boolean _legacy_allWorksheets = null;

    // Has no effect by itself; shouldShowSourceField also requires more than one worksheet to be
    // in play.
    @ColumnSpec(label = "Create source field with worksheet name", description = "Creates a field in the output showing the name of the worksheet the data was read from. If you have only selected one worksheet then this will be ignored.", order = 3)
    public boolean showWorksheetSourceField = false;

    // The condition shows it only while showWorksheetSourceField is true. Its default comes from
    // the static constant, which class initialisation sets before any instance initialiser reads
    // it.
    @ColumnSpec(label = "Source field name", order = 4, condition = @RestParameter(name = "showWorksheetSourceField", matchMode = ConditionOperator.IS_TRUE), visibility = Visibility.ALL)
    public String worksheetSourceFieldName = defaultWorksheetSourceFieldName;
    // Assigned once in the static block below.
    private static final String defaultWorksheetSourceFieldName;

    static {
        // toCharArray returns a new array, so the in-place writes below never touch the literal
        // itself.
        char[] chars = "".toCharArray();
        int i = 0;
        // Stored text is masked; each char is XOR-ed with a position-dependent key
        if (chars.length > 0) do {
            // The key repeats every seven characters, so index 7 uses the same mask as index 0 and
            // index 8 the same as index 1.
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 126;
                    break;
            }
            // Applying the same XOR twice gives back the original char, so this one step both
            // masks and unmasks.
            chars[i] = (char) (chars[i] ^ (118 ^ mask));
            i++;
        } while (i < chars.length);
        // Interning gives one shared instance, so the reference check in valueEquals can settle
        // equal default names without calling equals.
        defaultWorksheetSourceFieldName = new String(chars).intern();
    }

    // Compared by its own nested valueEquals and given a fresh copy in every copy of this object,
    // so a copy never shares it.
    @ColumnSpec(label="Import options", order = 5)
    public TableDataOptions tableDataOptions = new TableDataOptions();

    @ColumnSpec(label="Auto-detect data types", style=ListEditorStyle.LIST, widget=WidgetType.DROPDOWN, description="For fastest import of large datasets select None then use Field Organiser block to manually set data types.", order = 6)
    public AutoDetectMode autoDetect = AutoDetectMode.SAMPLE;

    @ColumnSpec(label="Reader", widget=WidgetType.DROPDOWN, cardinality=Cardinality.TWO, order = 7)
    public ReaderType readerType = ReaderType.OMNISCOPE;

    public AbstractExcelReaderOptions() {
    }

    // Must not return null for callers here: shouldShowSourceField and loadFromElement call size()
    // on the result.
    public abstract List<String> getWorksheetNames();
    public abstract void setWorksheetNames(String joinedNames);
    
    // With the flag on, ALL returns true without calling getWorksheetNames; CUSTOM with ["A"]
    // returns false, and with ["A","B"] returns true.
    public boolean shouldShowSourceField() {
    	return showWorksheetSourceField && (worksheetSelection == WorksheetSelection.ALL || getWorksheetNames().size() > 1);
    }

    @Override
    public TableDataType createReader() {
        // Returns the shared singleton rather than a new reader per call.
        return TableDataType.INSTANCE;
    }

    @Override
    public void loadFromElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The inherited load must run first, because it is what fills _legacy_allWorksheets and
        // the worksheet names read below.
        super.loadFromElement(options, element);
        // Use legacy option if new one was previously unset
        if (null!= _legacy_allWorksheets) {
            // true maps to ALL; false maps to CUSTOM only if names were loaded, and otherwise
            // worksheetSelection keeps whatever value the load left in it.
            if (_legacy_allWorksheets) {
                worksheetSelection = WorksheetSelection.ALL;
            } else if (getWorksheetNames().size() > 0) {
                worksheetSelection = WorksheetSelection.CUSTOM;
            }
        }
        // Clearing it means the flag is applied only once, and later comparisons, hashes and
        // copies see null.
        _legacy_allWorksheets = null;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
        // obj must be an AbstractExcelReaderOptions, otherwise the cast throws ClassCastException.
        AbstractExcelReaderOptions other = (AbstractExcelReaderOptions) obj;
        // The same reference, including both null, counts as equal; exactly one null counts as
        // unequal; otherwise equals decides.
        if (password != other.password
                && (password == null || other.password == null || !password.equals(other.password))) {
            return false;
        }
        if (worksheetSelection != other.worksheetSelection) {
            return false;
        }
        if (_legacy_allWorksheets != other._legacy_allWorksheets && (_legacy_allWorksheets == null
                || other._legacy_allWorksheets == null || !_legacy_allWorksheets.equals(other._legacy_allWorksheets))) {
            return false;
        }
        if (showWorksheetSourceField != other.showWorksheetSourceField) {
            return false;
        }
        if (worksheetSourceFieldName != other.worksheetSourceFieldName && (worksheetSourceFieldName == null
                || other.worksheetSourceFieldName == null
                || !worksheetSourceFieldName.equals(other.worksheetSourceFieldName))) {
            return false;
        }
        // Passes the caller's NullResultPolicy down through BeanUtils3 so nested options are
        // compared under the same policy.
        if (tableDataOptions != other.tableDataOptions && (tableDataOptions == null || other.tableDataOptions == null
                || !BeanUtils3.valueEquals(tableDataOptions, other.tableDataOptions, filterForNested))) {
            return false;
        }
        if (autoDetect != other.autoDetect) {
            return false;
        }
        if (readerType != other.readerType) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        AbstractExcelReaderOptions other = (AbstractExcelReaderOptions) obj;
        if (password != other.password
                && (password == null || other.password == null || !password.equals(other.password))) {
            return false;
        }
        if (worksheetSelection != other.worksheetSelection) {
            return false;
        }
        if (_legacy_allWorksheets != other._legacy_allWorksheets && (_legacy_allWorksheets == null
                || other._legacy_allWorksheets == null || !_legacy_allWorksheets.equals(other._legacy_allWorksheets))) {
            return false;
        }
        if (showWorksheetSourceField != other.showWorksheetSourceField) {
            return false;
        }
        if (worksheetSourceFieldName != other.worksheetSourceFieldName && (worksheetSourceFieldName == null
                || other.worksheetSourceFieldName == null
                || !worksheetSourceFieldName.equals(other.worksheetSourceFieldName))) {
            return false;
        }
        // This overload has no policy, so the nested options are compared with their own
        // single-argument valueEquals.
        if (tableDataOptions != other.tableDataOptions && (tableDataOptions == null || other.tableDataOptions == null
                || !tableDataOptions.valueEquals((Bean) other.tableDataOptions))) {
            return false;
        }
        if (autoDetect != other.autoDetect) {
            return false;
        }
        if (readerType != other.readerType) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds the fields in a fixed order with multiplier 31, and int overflow wraps. Enums add
        // their ordinal, so reordering their constants changes the hash. The boolean adds 1231 or
        // 1237, as Boolean.hashCode does. Inherited fields are not included.
        return (((((((1 * 31 + (password == null ? 0 : password.hashCode())) * 31
                + (worksheetSelection == null ? 0 : worksheetSelection.ordinal())) * 31
                + (_legacy_allWorksheets == null ? 0 : _legacy_allWorksheets.hashCode())) * 31
                + (showWorksheetSourceField ? 1231 : 1237)) * 31
                + (worksheetSourceFieldName == null ? 0 : worksheetSourceFieldName.hashCode())) * 31
                + (tableDataOptions == null ? 0 : tableDataOptions.hashCode())) * 31
                + (autoDetect == null ? 0 : autoDetect.ordinal())) * 31
                + (readerType == null ? 0 : readerType.ordinal());
    }

    public AbstractExcelReaderOptions(AbstractExcelReaderOptions copyFrom, ArgumentHolder marker) {
        // The superclass copies its own fields first; the marker argument is not used here and is
        // passed on as null.
        super(copyFrom, null);
        password = copyFrom.password;
        worksheetSelection = copyFrom.worksheetSelection;
        _legacy_allWorksheets = copyFrom._legacy_allWorksheets;
        showWorksheetSourceField = copyFrom.showWorksheetSourceField;
        worksheetSourceFieldName = copyFrom.worksheetSourceFieldName;
        // Deep copy: changing the copy's import options leaves the source's untouched, and a null
        // source stays null.
        tableDataOptions = copyFrom.tableDataOptions == null ? null : new TableDataOptions(copyFrom.tableDataOptions, null);
        autoDetect = copyFrom.autoDetect;
        readerType = copyFrom.readerType;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AbstractExcelReaderOptions copyFrom) {
        // Same field set as the copy constructor, applied to an existing instance;
        // tableDataOptions is replaced with a fresh copy rather than being updated in place.
        super.copyFieldsFrom(copyFrom);
        password = copyFrom.password;
        worksheetSelection = copyFrom.worksheetSelection;
        _legacy_allWorksheets = copyFrom._legacy_allWorksheets;
        showWorksheetSourceField = copyFrom.showWorksheetSourceField;
        worksheetSourceFieldName = copyFrom.worksheetSourceFieldName;
        tableDataOptions = copyFrom.tableDataOptions == null ? null : new TableDataOptions(copyFrom.tableDataOptions, null);
        autoDetect = copyFrom.autoDetect;
        readerType = copyFrom.readerType;
    }

}
