/*
 * Describes a regression block's settings: the response field, predictor fields, the kind of
 * regression with its model list or spline options, intercept and robustness flags, confidence
 * level, missing-value handling and nested partitioning settings. The class-level RestApiSpec
 * sorts these fields into groups such as Input, Regression type and Output, and hides the
 * Partitioning group. Equality, hashing and copying first defer to BlockOptions and then walk the
 * same fields in the same order, so a new field has to be added to both contentEquals overloads,
 * hashCode, the copy constructor and assignFrom.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "RegressionJavaOptions")
@RestApiSpec({
    @ApiInfo(path = "Input", value = @RestApiTypeDoc(params = {
            @RestMethodOptions("fieldToPredict"),
            @RestMethodOptions(value = "fieldsToUse", cardinality = Cardinality.TWO)
    })),
    @ApiInfo(path = "Regression type", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "regressionType", cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(params = @RestMethodOptions("modelsToUse")),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "splineType", cardinality = Cardinality.TWO))
    }),
    @ApiInfo(path = "Extra parameters", value = {
        @RestApiTypeDoc(params = @RestMethodOptions("noInterceptTerm")),
        @RestApiTypeDoc(params = @RestMethodOptions("robustEstimation")),
        @RestApiTypeDoc(params = @RestMethodOptions("stepwiseRegression")),
        @RestApiTypeDoc(params = @RestMethodOptions("interactions"))
    }),
    @ApiInfo(path = "Confidence intervals", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "confidenceLevel", cardinality = Cardinality.ONE))),
    @ApiInfo(path = "Output", value = @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "removeMissingValues", cardinality = Cardinality.TWO)
    })),
    @ApiInfo(path = "Partitioning", hidden = true,
            value = @RestApiTypeDoc(path = "partitioning"))})

public class RegressionOptions extends BlockOptions {

    // Name of the single response field; the constructor leaves it null, and it is limited to
    // double, long or string fields, while predictors below may also be dates.
    @ColumnSpec(fieldType = FieldType2.FIELD_CHOICE, displayName = "Response",
            supportedTypes = {DataType2.DOUBLE, DataType2.LONG, DataType2.STRING},
            description = "Also known as the dependent variable or regressand")
    public String fieldToPredict;

    // Predictor field names; multiple = true lets the editor take several, each added under the
    // "Add field" label.
    @ColumnSpec(
            fieldType = FieldType2.FIELD_CHOICE,
            multiple = true,
            addLabel = "Add field",
            displayName = "Predictor fields",
            supportedTypes = {DataType2.DOUBLE, DataType2.LONG, DataType2.STRING, DataType2.DATE},
            description = "Also known as independent variables or regressors")
    public ArrayList<String> fieldsToUse;

    @ColumnSpec(displayName = "Regression type", advanced = true)
    public RegressionType regressionType;
    
    // Shown under a condition on regressionType using NOT_EQUALS with the text MARS, the opposite
    // test from splineType and interactions below, so the two sets of options are offered for
    // different regression types.
    @ColumnSpec(
            condition = @RestParameter(name = "regressionType",
            valueType = ValueType.TEXT,
            matchMode = ConditionOperator.NOT_EQUALS,
            suffix = "MARS"),
            displayName = "Models to use",
            fieldType = FieldType2.CHOICE,
            selectionMode = SelectionMode.MULTI,
            widgetType = WidgetType.INLINED,
            style = ListEditorStyle.COMPACT,
            choiceGroup = "RegressionChoice")
    public ArrayList<RegressionModel> modelsToUse;
    
    // Stored as an int, so only whole-number levels can be held; the constructor sets 95.
    @ColumnSpec(fieldType = FieldType2.NUMBER, displayName = "Confidence level", description = "Set the confidence level for confidence and prediction intervals")
    public int confidenceLevel;
    
    @ColumnSpec(displayName = "Missing value behaviour")
    public MissingValueBehaviour removeMissingValues;
    
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, displayName = "No intercept (line will pass through origin)", description = "")
    public boolean noInterceptTerm;
    
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, displayName = "Robust estimation (de-emphasises outliers)", description = "")
    public boolean robustEstimation;
    
    // Carries the same NOT_EQUALS MARS condition as modelsToUse.
    @ColumnSpec(condition = @RestParameter(name = "regressionType",
            valueType = ValueType.TEXT,
            matchMode = ConditionOperator.NOT_EQUALS,
            suffix = "MARS"),
            fieldType = FieldType2.BOOLEAN,
            displayName = "Stepwise regression (eliminate nonsignificant fields)",
            description = "This will automatically eliminate some fields used for prediction which do not provide significant information about the response.")
    public boolean stepwiseRegression;
    
    // splineType and interactions carry the EQUALS MARS condition and are both marked advanced.
    @ColumnSpec(
            condition = @RestParameter(name = "regressionType",
            valueType = ValueType.TEXT,
            matchMode = ConditionOperator.EQUALS,
            suffix = "MARS"),
            displayName = "Spline type",
            advanced = true,
            style = ListEditorStyle.LIST,
            description = "Choose \"Linear\" for a regression consisting of straight, linear segments, or \"Cubic\" for a curvy and smooth fit. "
                + "\"Cubic\" will result in slightly slower computations.")
    public SplineType splineType;
    
    @ColumnSpec(condition = @RestParameter(name = "regressionType",
            valueType = ValueType.TEXT,
            matchMode = ConditionOperator.EQUALS,
            suffix = "MARS"),
            advanced = true,
            fieldType = FieldType2.BOOLEAN,
            displayName = "Interactions between variables",
            description = "Look for interaction terms. Activation will result in slower computations.")
    public boolean interactions;

    // Nested options whose group is hidden in the REST description; copying and equality treat it
    // as a bean of its own rather than a plain value.
    @ColumnSpec(displayName = "Partitioning", advanced = true)
    public PartitioningOptions partitioning;

    // Every field except fieldToPredict gets a value: lists start empty or filled with the default
    // models, flags start off, and partitioning gets a fresh PartitioningOptions, so only the
    // response is null on a new instance.
    public RegressionOptions() {
        this.fieldsToUse = new ArrayList<String>();
        this.regressionType = RegressionType.REGRESSION;
        this.modelsToUse = defaultModels();
        this.confidenceLevel = 95;
        this.removeMissingValues = MissingValueBehaviour.IGNORE;
        this.noInterceptTerm = false;
        this.robustEstimation = false;
        this.stepwiseRegression = false;
        this.splineType = SplineType.LINEAR;
        this.interactions = false;
        this.partitioning = new PartitioningOptions();
    }

    // Builds a new list on each call so no two new instances share one list; the order LINEAR,
    // POISSON, LOGISTIC feeds into hashCode, where list order counts.
    private static ArrayList<RegressionModel> defaultModels() {
        ArrayList<RegressionModel> list = new ArrayList<RegressionModel>();
        list.add(RegressionModel.LINEAR);
        list.add(RegressionModel.POISSON);
        list.add(RegressionModel.LOGISTIC);
        return list;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        RegressionOptions other = (RegressionOptions) obj;
        // Strings compare by reference first, which lets two nulls pass, and otherwise need both
        // sides non-null and equal by String.equals.
        if (fieldToPredict != other.fieldToPredict && (fieldToPredict == null || other.fieldToPredict == null
                || !fieldToPredict.equals(other.fieldToPredict))) {
            return false;
        }
        // Lists must have exactly the same runtime class before their contents are compared, so an
        // ArrayList and a subclass of it holding the same names count as different;
        // BeanUtils3.listsEqual then compares the elements with the nested filter.
        if (fieldsToUse != other.fieldsToUse && (fieldsToUse == null || other.fieldsToUse == null
                || fieldsToUse.getClass() != other.fieldsToUse.getClass()
                || !BeanUtils3.listsEqual(fieldsToUse, other.fieldsToUse, filterForNested))) {
            return false;
        }
        // Enum constants are singletons, so != suffices for regressionType, removeMissingValues
        // and splineType, null included.
        if (regressionType != other.regressionType) {
            return false;
        }
        if (modelsToUse != other.modelsToUse && (modelsToUse == null || other.modelsToUse == null
                || modelsToUse.getClass() != other.modelsToUse.getClass()
                || !BeanUtils3.listsEqual(modelsToUse, other.modelsToUse, filterForNested))) {
            return false;
        }
        if (confidenceLevel != other.confidenceLevel) {
            return false;
        }
        if (removeMissingValues != other.removeMissingValues) {
            return false;
        }
        if (noInterceptTerm != other.noInterceptTerm) {
            return false;
        }
        if (robustEstimation != other.robustEstimation) {
            return false;
        }
        if (stepwiseRegression != other.stepwiseRegression) {
            return false;
        }
        if (splineType != other.splineType) {
            return false;
        }
        if (interactions != other.interactions) {
            return false;
        }
        // Nested partitioning goes through BeanUtils3.beansEqual with the filter, while the
        // unfiltered overload calls partitioning.contentEquals directly.
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                || !BeanUtils3.beansEqual(partitioning, other.partitioning, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        // Runs the same field-by-field checks as the filtered overload, but lists go through
        // listsEqual without a filter; the first mismatch returns false.
        if (!super.contentEquals(obj)) {
            return false;
        }
        RegressionOptions other = (RegressionOptions) obj;
        if (fieldToPredict != other.fieldToPredict && (fieldToPredict == null || other.fieldToPredict == null
                || !fieldToPredict.equals(other.fieldToPredict))) {
            return false;
        }
        if (fieldsToUse != other.fieldsToUse && (fieldsToUse == null || other.fieldsToUse == null
                || fieldsToUse.getClass() != other.fieldsToUse.getClass()
                || !BeanUtils3.listsEqual(fieldsToUse, other.fieldsToUse))) {
            return false;
        }
        if (regressionType != other.regressionType) {
            return false;
        }
        if (modelsToUse != other.modelsToUse && (modelsToUse == null || other.modelsToUse == null
                || modelsToUse.getClass() != other.modelsToUse.getClass()
                || !BeanUtils3.listsEqual(modelsToUse, other.modelsToUse))) {
            return false;
        }
        if (confidenceLevel != other.confidenceLevel) {
            return false;
        }
        if (removeMissingValues != other.removeMissingValues) {
            return false;
        }
        if (noInterceptTerm != other.noInterceptTerm) {
            return false;
        }
        if (robustEstimation != other.robustEstimation) {
            return false;
        }
        if (stepwiseRegression != other.stepwiseRegression) {
            return false;
        }
        if (splineType != other.splineType) {
            return false;
        }
        if (interactions != other.interactions) {
            return false;
        }
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                || !partitioning.contentEquals(other.partitioning))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] sharedBeans = RegressionType.sharedBeans();
        // Combines the superclass hash with each field in declaration order using 31 as
        // multiplier; enums add their ordinal, which stays the same across runs but shifts if
        // constants are reordered, nulls add 0 and booleans add 1231 or 1237. For example,
        // changing only confidenceLevel from 95 to 90 lowers the result by 5 times 31 to the
        // seventh power, in int arithmetic that may wrap.
        int hash = (((((((((((super.hashCode() * 31 + (fieldToPredict == null ? 0 : fieldToPredict.hashCode())) * 31
                + (fieldsToUse == null ? 0 : fieldsToUse.hashCode())) * 31
                + (regressionType == null ? 0 : regressionType.ordinal())) * 31
                + (modelsToUse == null ? 0 : modelsToUse.hashCode())) * 31 + confidenceLevel) * 31
                + (removeMissingValues == null ? 0 : removeMissingValues.ordinal())) * 31
                + (noInterceptTerm ? 1231 : 1237)) * 31 + (robustEstimation ? 1231 : 1237)) * 31
                + (stepwiseRegression ? 1231 : 1237)) * 31 + (splineType == null ? 0 : splineType.ordinal())) * 31
                + (interactions ? 1231 : 1237)) * 31 + (partitioning == null ? 0 : partitioning.hashCode());
        if (sharedBeans == null) {
            Bean.setSharedNames(new String[2]);
        }
        return hash;
    }

    public RegressionOptions(RegressionOptions copyFrom, CopyMarker marker) {
        // The marker is ignored and null passed up to BlockOptions; fieldToPredict and the enum
        // values are shared as they are, while both lists are replaced by ListCopier.copyList
        // results and partitioning by a new PartitioningOptions copy, a null source staying null
        // each time.
        super(copyFrom, null);
        Bean[] sharedBeans = RegressionType.sharedBeans();
        fieldToPredict = copyFrom.fieldToPredict;
        Bean[] sharedBeansCopy = sharedBeans;
        fieldsToUse = copyFrom.fieldsToUse == null ? null : ListCopier.copyList(copyFrom.fieldsToUse);
        regressionType = copyFrom.regressionType;
        modelsToUse = copyFrom.modelsToUse == null ? null : ListCopier.copyList(copyFrom.modelsToUse);
        confidenceLevel = copyFrom.confidenceLevel;
        removeMissingValues = copyFrom.removeMissingValues;
        noInterceptTerm = copyFrom.noInterceptTerm;
        robustEstimation = copyFrom.robustEstimation;
        stepwiseRegression = copyFrom.stepwiseRegression;
        splineType = copyFrom.splineType;
        interactions = copyFrom.interactions;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
        if (Bean.sharedBeans() == null) {
            RegressionType.setSharedBeans(new Bean[3]);
        }
    }

    @MethodAnnotation
    protected void assignFrom(RegressionOptions copyFrom) {
        // Overwrites this instance in place with the same per-field rules as the copy constructor,
        // BlockOptions fields first, so afterwards it holds ListCopier.copyList results and a new
        // PartitioningOptions rather than the source's partitioning object.
        super.assignFrom(copyFrom);
        fieldToPredict = copyFrom.fieldToPredict;
        fieldsToUse = copyFrom.fieldsToUse == null ? null : ListCopier.copyList(copyFrom.fieldsToUse);
        regressionType = copyFrom.regressionType;
        modelsToUse = copyFrom.modelsToUse == null ? null : ListCopier.copyList(copyFrom.modelsToUse);
        confidenceLevel = copyFrom.confidenceLevel;
        removeMissingValues = copyFrom.removeMissingValues;
        noInterceptTerm = copyFrom.noInterceptTerm;
        robustEstimation = copyFrom.robustEstimation;
        stepwiseRegression = copyFrom.stepwiseRegression;
        splineType = copyFrom.splineType;
        interactions = copyFrom.interactions;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // Builds the copy through the copy constructor, so partitioning is a new object and both
        // lists come from ListCopier.copyList.
        return new RegressionOptions(this, null);
    }
}
