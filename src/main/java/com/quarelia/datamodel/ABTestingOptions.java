/*
 * Holds the settings for an A/B experiment analysis block: the input fields that identify stores,
 * dates, the response and the predictors, the test period bounds, and how missing values and
 * partitioning are handled. Annotations on the class and fields describe how the REST API groups,
 * labels and constrains each setting, while the methods give the bean value semantics. Inherited
 * state is delegated to BlockOptions, and the ten own fields are then compared, hashed and copied.
 * The copy constructor, copyFieldsFrom and copy() all build copies the same way: they clone the
 * mutable dates, pass the list through ListCopier and build a new PartitionOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;
import java.util.Date;

/**
 * Registers the type under the DataManagerApi group. The RestApiSpec below sorts parameter names
 * into the paths Prediction, Identifiers, Dates, Output and Partitioning, and each name matches a
 * public field of this class. Partitioning is marked hidden and points at the nested partitioning
 * field.
 */
@TypeInfo(group = "DataManagerApi", value = "ABTestingOptions")
@RestApiSpec({
    @ApiInfo(path = "Prediction", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions("dependentField"),
            @RestMethodOptions(value = "independentFields", cardinality = Cardinality.TWO)
        })
    }),
    @ApiInfo(path = "Identifiers", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "storeIdentifierField", cardinality = Cardinality.ONE)
        })
    }),
    @ApiInfo(path = "Dates", title = "Please note that an A/B experiment needs to have 2-3 time periods: "
            + "1. A mandatory time period BEFORE the experiment starts (in order to determine the normal behaviour of the stores). "
            + "2. A mandatory time period of the experiment (set that date below). "
            + "3. An optional time period after the experiment has ended (set that date below, if available).", value = {
        @RestApiTypeDoc(
        params = {
            @RestMethodOptions(value = "dateField", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "assumeEquidistant", cardinality = Cardinality.ONE)
        }),
        @RestApiTypeDoc(
        params = {
            @RestMethodOptions(value = "testStart", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "postTestPeriod", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "testEnd", cardinality = Cardinality.ONE)
        })
    }),
    @ApiInfo(path = "Output", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "removeMissingValues", cardinality = Cardinality.TWO)
        })
    }),
    @ApiInfo(path = "Partitioning", value = {
        @RestApiTypeDoc(path = "partitioning")
    }, hidden = true)
})
public class ABTestingOptions extends BlockOptions {

    // Marked optional, so it may stay null; the constructor leaves this and the other String and
    // Date fields null.
    @ColumnSpec(label = "Identifier Field", type = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "A field that contains identifiers for the source of each record. E.g. if an experiment is performed between different stores of a supermarket chain, then each store would have its own identifier in this field.")
    public String storeIdentifierField;

    @ColumnSpec(label = "Date Field", type = FieldType2.FIELD_CHOICE, dataType = DataType2.DATE, description = "The field containing the observation dates")
    public String dateField;

    // Optional like the identifier field, and restricted to DOUBLE or LONG columns, the same types
    // allowed for the predictors.
    @ColumnSpec(type = FieldType2.FIELD_CHOICE, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), dataType = {DataType2.DOUBLE, DataType2.LONG}, label = "Response", description = "This is the field of interest whose change is to be analysed")
    public String dependentField;

    // Starts as an empty ArrayList from the constructor. For two options to be equal, the lists
    // must also have the same runtime class, not just matching elements.
    @ColumnSpec(type = FieldType2.FIELD_CHOICE, dataType = {DataType2.DOUBLE, DataType2.LONG}, label = "Predictor Fields", addLabel = "Add field", requirement = @RestRequirementOptions(example = "Please select one or more predictor fields"), description = "These variables will be used to predict the response (the response itself can be a part of that)")
    public ArrayList<String> independentFields;

    @ColumnSpec(label = "Test period start", type = FieldType2.DATE_TIME, description = "The date the a/b experiment started")
    public Date testStart;

    // Defaults to false, which leaves the IS_TRUE dependency declared on testEnd unmet.
    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Experiment Has Specific End Date", description = "Is there a specific date the experiment ended, or does it coincide with the last date in the data set?")
    public boolean postTestPeriod;
    // Declares a dependency on postTestPeriod with IS_TRUE, yet the value is still compared,
    // hashed and copied whatever the flag holds.
    @ColumnSpec(label = "Test period end", type = FieldType2.DATE_TIME, description = "The date the a/b experiment ended", dependencies = @RestParameter(name = "postTestPeriod", matchMode = ConditionOperator.IS_TRUE))
    public Date testEnd;

    // Defaults to true in the constructor, and is hashed as 1231 or 1237 like postTestPeriod.
    @ColumnSpec(label = "Equidistant Dates", type = FieldType2.BOOLEAN, description = "This will make the block assume that the time between each date is the same (necessary for accurate estimation of the 'synthetic treatment'). If not checked the block will test if the time series is has a interval of a second, minute, hour, day, weekdays, month, quarter or year.")
    public boolean assumeEquidistant;

    // Compared by identity in fieldsEqual and hashed by ordinal, so reordering the
    // MissingValueBehaviour constants changes hash values.
    @ColumnSpec(label = "Missing Value Behaviour")
    public MissingValueBehaviour removeMissingValues;

    // Nested bean that the constructor creates non-null; equality and copying delegate to
    // PartitionOptions.
    @ColumnSpec(label = "Partitioning", nested = true)
    public PartitionOptions partitioning;

    // Sets the defaults: an empty predictor list, no specific end date, equidistant dates assumed,
    // IGNORE for missing values and a fresh PartitionOptions.
    public ABTestingOptions() {
        this.independentFields = new ArrayList<String>();
        this.postTestPeriod = false;
        this.assumeEquidistant = true;
        this.removeMissingValues = MissingValueBehaviour.IGNORE;
        this.partitioning = new PartitionOptions();
    }

    /**
     * Compare the fields of this object with those of another object of this
     * class, using the given filter for nested beans.
     */
    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        // Inherited state is checked first, so a mismatch there returns before the cast and the
        // per-field checks.
        if (!super.fieldsEqual(obj, filterForNested)) {
            return false;
        }
        // The cast throws ClassCastException if obj is not an ABTestingOptions, so callers must
        // pass an object of this class.
        ABTestingOptions other = (ABTestingOptions) obj;
        // Each reference check follows one pattern. Identical references, including both null,
        // pass; otherwise a null on either side or a failed equals counts as a difference. For
        // example, null versus "store" fails on the null test, while two distinct "store" strings
        // pass through equals.
        if (storeIdentifierField != other.storeIdentifierField && (storeIdentifierField == null
                || other.storeIdentifierField == null || !storeIdentifierField.equals(other.storeIdentifierField))) {
            return false;
        }
        if (dateField != other.dateField
                && (dateField == null || other.dateField == null || !dateField.equals(other.dateField))) {
            return false;
        }
        if (dependentField != other.dependentField && (dependentField == null || other.dependentField == null
                || !dependentField.equals(other.dependentField))) {
            return false;
        }
        // The lists must share the exact runtime class before their elements are compared with the
        // nested filter, so an ArrayList never equals a subclass instance holding the same
        // elements.
        if (independentFields != other.independentFields && (independentFields == null
                || other.independentFields == null || independentFields.getClass() != other.independentFields.getClass()
                || !BeanUtils3.listsEqual(independentFields, other.independentFields, filterForNested))) {
            return false;
        }
        // Dates also need the same runtime class, so a java.sql.Timestamp and a java.util.Date for
        // the same instant compare unequal.
        if (testStart != other.testStart && (testStart == null || other.testStart == null
                || testStart.getClass() != other.testStart.getClass() || !testStart.equals(other.testStart))) {
            return false;
        }
        // Primitive flags and the enum compare directly with !=.
        if (postTestPeriod != other.postTestPeriod) {
            return false;
        }
        if (testEnd != other.testEnd && (testEnd == null || other.testEnd == null
                || testEnd.getClass() != other.testEnd.getClass() || !testEnd.equals(other.testEnd))) {
            return false;
        }
        if (assumeEquidistant != other.assumeEquidistant) {
            return false;
        }
        if (removeMissingValues != other.removeMissingValues) {
            return false;
        }
        // The nested filter is handed to BeanUtils3.beansEqual, whereas the overload below calls
        // partitioning.fieldsEqual directly.
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                || !BeanUtils3.beansEqual(partitioning, other.partitioning, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Compare the fields of this object with those of another object of this
     * class.
     */
    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        // Same order of checks as the filtered overload; only the list and partitioning
        // comparisons differ, using the unfiltered listsEqual and PartitionOptions.fieldsEqual.
        if (!super.fieldsEqual(obj)) {
            return false;
        }
        ABTestingOptions other = (ABTestingOptions) obj;
        if (storeIdentifierField != other.storeIdentifierField && (storeIdentifierField == null
                || other.storeIdentifierField == null || !storeIdentifierField.equals(other.storeIdentifierField))) {
            return false;
        }
        if (dateField != other.dateField
                && (dateField == null || other.dateField == null || !dateField.equals(other.dateField))) {
            return false;
        }
        if (dependentField != other.dependentField && (dependentField == null || other.dependentField == null
                || !dependentField.equals(other.dependentField))) {
            return false;
        }
        if (independentFields != other.independentFields && (independentFields == null
                || other.independentFields == null || independentFields.getClass() != other.independentFields.getClass()
                || !BeanUtils3.listsEqual(independentFields, other.independentFields))) {
            return false;
        }
        if (testStart != other.testStart && (testStart == null || other.testStart == null
                || testStart.getClass() != other.testStart.getClass() || !testStart.equals(other.testStart))) {
            return false;
        }
        if (postTestPeriod != other.postTestPeriod) {
            return false;
        }
        if (testEnd != other.testEnd && (testEnd == null || other.testEnd == null
                || testEnd.getClass() != other.testEnd.getClass() || !testEnd.equals(other.testEnd))) {
            return false;
        }
        if (assumeEquidistant != other.assumeEquidistant) {
            return false;
        }
        if (removeMissingValues != other.removeMissingValues) {
            return false;
        }
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                || !partitioning.fieldsEqual(other.partitioning))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds super.hashCode() and each field in declaration order with the multiplier 31,
        // covering the same fields that fieldsEqual compares. Nulls add 0, booleans add 1231 for
        // true and 1237 for false as Boolean.hashCode does, and the enum adds its ordinal. For
        // example, if the running value before postTestPeriod is 5, a false flag gives 5 * 31 +
        // 1237 = 1392. Overflow wraps silently in int arithmetic.
        return (((((((((super.hashCode() * 31 + (storeIdentifierField == null ? 0 : storeIdentifierField.hashCode()))
                * 31 + (dateField == null ? 0 : dateField.hashCode())) * 31
                + (dependentField == null ? 0 : dependentField.hashCode())) * 31
                + (independentFields == null ? 0 : independentFields.hashCode())) * 31
                + (testStart == null ? 0 : testStart.hashCode())) * 31 + (postTestPeriod ? 1231 : 1237)) * 31
                + (testEnd == null ? 0 : testEnd.hashCode())) * 31 + (assumeEquidistant ? 1231 : 1237)) * 31
                + (removeMissingValues == null ? 0 : removeMissingValues.ordinal())) * 31
                + (partitioning == null ? 0 : partitioning.hashCode());
    }

    // COPY CONSTRUCTOR

    public ABTestingOptions(ABTestingOptions copyFrom, CopyMarker marker) {
        // Inherited state is copied by the BlockOptions copy constructor before any own field is
        // set.
        super(copyFrom, null);

        // Strings and the enum are immutable, so sharing the references is enough.
        this.storeIdentifierField = copyFrom.storeIdentifierField;
        this.dateField = copyFrom.dateField;
        this.dependentField = copyFrom.dependentField;
        // A null list stays null; otherwise the field takes the ListCopier result.
        this.independentFields = (copyFrom.independentFields == null) ? null : ListCopier.copy(copyFrom.independentFields);
        // Date is mutable, so each date is cloned; a later setTime on either object then cannot
        // change the other.
        this.testStart = (copyFrom.testStart == null) ? null : (Date) copyFrom.testStart.clone();
        this.postTestPeriod = copyFrom.postTestPeriod;
        this.testEnd = (copyFrom.testEnd == null) ? null : (Date) copyFrom.testEnd.clone();
        this.assumeEquidistant = copyFrom.assumeEquidistant;
        this.removeMissingValues = copyFrom.removeMissingValues;
        // The nested options are rebuilt through the PartitionOptions copy constructor, and null
        // in the source gives null here.
        this.partitioning = (copyFrom.partitioning == null) ? null : new PartitionOptions(copyFrom.partitioning, null);
    }

    /**
     * Copy the fields from another object of this class into this object.
     *
     * @param copyFrom object to copy from
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ABTestingOptions copyFrom) {
        // Overwrites an existing object in place: inherited state first via super.copyFieldsFrom,
        // then the same per-field copying as the copy constructor, so a change to one should be
        // mirrored in the other.
        super.copyFieldsFrom(copyFrom);

        this.storeIdentifierField = copyFrom.storeIdentifierField;
        this.dateField = copyFrom.dateField;
        this.dependentField = copyFrom.dependentField;
        this.independentFields = (copyFrom.independentFields == null) ? null : ListCopier.copy(copyFrom.independentFields);
        this.testStart = (copyFrom.testStart == null) ? null : (Date) copyFrom.testStart.clone();
        this.postTestPeriod = copyFrom.postTestPeriod;
        this.testEnd = (copyFrom.testEnd == null) ? null : (Date) copyFrom.testEnd.clone();
        this.assumeEquidistant = copyFrom.assumeEquidistant;
        this.removeMissingValues = copyFrom.removeMissingValues;
        this.partitioning = (copyFrom.partitioning == null) ? null : new PartitionOptions(copyFrom.partitioning, null);
    }

    /**
     * Make a copy of this object and return the copy.
     *
     * @return a copy of the object
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor with a null marker; the return type is Bean, so
        // callers cast back to ABTestingOptions.
        return new ABTestingOptions(this, null);
    }
}
