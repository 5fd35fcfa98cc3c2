/*
 * Holds the settings of a time-series forecast block as public fields, and declares through
 * annotations how they are grouped, labelled and conditionally shown in the REST API. Each field's
 * initializer sets its default, so a new instance starts with a usable configuration apart from
 * the value field. matchesNested and equalsContent compare every field after the superclass
 * fields, and hashCode folds the same fields in the same order. The copy constructor,
 * copyFieldsFrom and copy all duplicate the full state, creating new objects for the mutable
 * partitioning options and the Date so that a copy shares neither with its source.
 */
package com.quarelia.dm;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ParameterValueType;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.PartitioningOptions;

/**
 * Each ApiInfo names a section, and each RestMethodOptions value names a field declared below,
 * spelled exactly as the field is. Renaming a field therefore means changing its string here as
 * well. Sections with several RestApiTypeDoc entries split their fields into sub-groups, and the
 * Partitioning section is marked hidden and refers to the partitioning field by path instead.
 */
@RestApiSpec({
    @ApiInfo(path = "Values", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "valueField", cardinality = Cardinality.ONE))),
    @ApiInfo(path = "Dates", value = @RestApiTypeDoc(params = {@RestMethodOptions(value = "dateField", cardinality = Cardinality.ONE), 
                                                                      @RestMethodOptions(value = "assumeEquidistant", cardinality = Cardinality.ONE)})), 
    @ApiInfo(path = "Forecast", value = { @RestApiTypeDoc(params = {@RestMethodOptions(value = "forecastLength", cardinality = Cardinality.ONE), 
                                                @RestMethodOptions(value = "predictToDate", cardinality = Cardinality.ONE), 
                     @RestMethodOptions(value = "predictionLength", cardinality = Cardinality.ONE)}),
                        @RestApiTypeDoc(params = {@RestMethodOptions(value = "provideTest", cardinality = Cardinality.ONE)}) }),
    @ApiInfo(path = "Seasonality",  value = @RestApiTypeDoc(params = {@RestMethodOptions(value = "seasonalLength", cardinality = Cardinality.ONE), 
                                                                         @RestMethodOptions(value = "userForceMultiplicative", cardinality = Cardinality.ONE)})),
    @ApiInfo(path = "Model", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "forecastModel", cardinality = Cardinality.ONE))),
    @ApiInfo(path = "Manual Frequency", value = @RestApiTypeDoc(params = {@RestMethodOptions(value = "setFrequency", cardinality = Cardinality.ONE),
                                                                                @RestMethodOptions(value = "frequency", cardinality = Cardinality.ONE)})),
    @ApiInfo(path = "ARIMA Parameters", value = {    @RestApiTypeDoc(params = @RestMethodOptions(value = "specifyArima", cardinality = Cardinality.ONE)), 
        @RestApiTypeDoc(params = @RestMethodOptions(value = "constant", cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = {@RestMethodOptions(value = "p", cardinality = Cardinality.ONE),
                                                @RestMethodOptions(value = "q", cardinality = Cardinality.ONE), 
                                                @RestMethodOptions(value = "diff", cardinality = Cardinality.ONE)}),
        @RestApiTypeDoc(params = {@RestMethodOptions(value = "pSeason", cardinality = Cardinality.ONE),
                                                @RestMethodOptions(value = "qSeason", cardinality = Cardinality.ONE), 
                                                @RestMethodOptions(value = "diffSeason", cardinality = Cardinality.ONE)}),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "trendRigidity", cardinality = Cardinality.ONE))}),
    
    @ApiInfo(path = "Partitioning", value = @RestApiTypeDoc(path = "partitioning"), hidden = true),

})

@TypeInfo(group = "DataManagerApi", value = "ForecastOptions")
public class ForecastOptions extends BlockOptions {
    
    // Holds the name of the column whose values are forecast, limited by the annotation to DOUBLE
    // or LONG columns. It has no initializer, so it stays null until set, and the hint text is
    // what the requirement options show when it is missing.
    @ColumnSpec(label = "Value Field", dataTypes = {DataType2.DOUBLE, DataType2.LONG}, description = "The field that contains the value to predict.", fieldType = FieldType2.FIELD_CHOICE,
            requirementOptions = @RestRequirementOptions(hint = "Please select a value field."))                                                                                           
    public String valueField;
    
    // Marked OPTIONAL, so null is an accepted state meaning that no date column is used.
    @ColumnSpec(label = "Date Field", dataTypes = {DataType2.DATE}, description = "The field containing date information. (Non-mandatory field, but can improve forecast accuracy significantly.)", fieldType = FieldType2.FIELD_CHOICE,
            requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String dateField;
    
    // Starts as a non-null PartitioningOptions, but the comparison, hash and copy code all still
    // handle null here.
    @ColumnSpec(label = "Partitioning", partitioned = true)
    public PartitioningOptions partitioning = new PartitioningOptions();
    
    // The conditions on predictToDate and predictionLength match against this field's text with
    // the suffixes SPECIFY and OTHER. Those two fields therefore depend on the constant names of
    // ForecastLength.
    @ColumnSpec(label = "Forecast Length", description = "How far ahead the forecast is performed")
    public ForecastLength forecastLength = ForecastLength.ANNUAL;
    
    // Shown only when forecastLength matches SPECIFY, and null until a date is chosen. Date is
    // mutable, so both copy paths clone it instead of sharing the reference.
    @ColumnSpec(label = "Specify Date to Forecast to", condition = @RestParameter(
            name = "forecastLength", valueType = ValueType.TEXT, matchMode = ConditionOperator.EQUALS, suffix = "SPECIFY"),
            description = "The date to predict into the future, accepted format is 'YYYY-MM-DD HH:MM:SS'.", fieldType = FieldType2.DATE_TIME,
            requirementOptions = @RestRequirementOptions(hint = "A date must be provided when the Forecast Length is set to specify."))
    public Date predictToDate = null;
    
    // Shown only when forecastLength matches OTHER. As a primitive it can never be null, so the
    // default of 20 applies whenever it is not set.
    @ColumnSpec(label = "Specify Forecast Length", condition = @RestParameter(
            name = "forecastLength", valueType = ValueType.TEXT, matchMode = ConditionOperator.EQUALS, suffix = "OTHER"),
            description = "The number of records to predict into the future", fieldType = FieldType2.NUMBER, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public int predictionLength = 20;
    
    // Defaults to YEAR, and it is compared and hashed by enum identity and ordinal.
    @ColumnSpec(label = "Season length", description = "The length of time in which a single instance of a repetitive pattern in the data takes to occur (observed or theoretical).")
    public SeasonLength seasonalLength = SeasonLength.YEAR;
    
    // Despite the field name, the value is a three-way SeasonalityMode and not a boolean. AUTO is
    // the default.
    @ColumnSpec(label = "Seasonality Detection", description = "Decide whether the seasonality is either additive or multiplicative. If multiplicative the block will take natural " +
            "logarithms of the series where feasible. Automatic (default) will detect the type based upon a test for Heteroscedasticity.")
    public SeasonalityMode userForceMultiplicative = SeasonalityMode.AUTO;
    
    // Defaults to AUTO, and the FieldOptions annotation labels the automatic choice.
    @ColumnSpec(label = "Choose Model", description = "Select one of ARIMA, STLM (ETS with an additional seasonal component) and Holt Winters to perform your forecast. Automatic (default) will " +
            "select the model that performs the most accurate test forecast.")
    @FieldOptions(value = "Automatic", description = "Automatic")
    public ModelChoice forecastModel = ModelChoice.AUTO;
    
    // Defaults to true, so an extra test forecast is requested unless it is switched off.
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Provide Test Forecast", description = "Perform an additional forecast to compare against observed data.")
    public boolean provideTest = true;
    
    // Defaults to true. When it is false, the description says the block tests the series for one
    // of several fixed intervals.
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Assume Equidistant Observations", description = "This will make the block assume that the time between each date is the same " +
            "(necessary for accurate forecasts). If not checked the block will test if the time series has a interval of a second, minute, hour, day, weekdays, month, quarter or year.")
    public boolean assumeEquidistant = true;
    
    // Acts as the gate for frequency, and also for trendRigidity, through their RestParameter
    // conditions.
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Set Frequency Manually", description = "Set integer value for the length of the seasonal period.")
    public boolean setFrequency = false;
    
    // Boxed Integer so that null can mean "not given". It is shown only while setFrequency is
    // true.
    @ColumnSpec(label = "Frequency", condition = @RestParameter(name = "setFrequency", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "Number of observations in each season.")
    public Integer frequency = null;
    
    // ARIMA
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Set ARIMA parameters", description = "Enables the user to specify the order and differencing of the ARIMA model " +
            "including seasonal components. If false the automated specification will be used for the test forecasts and actual forecast.")
    public boolean specifyArima = false;
    
    // This field and the other ARIMA orders below are shown only while specifyArima is true. They
    // keep their values even when specifyArima is false, and they are still compared and hashed in
    // that case.
    @ColumnSpec(label = "AR Order", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "The number of lags used in the Autoregressive component of ARIMA")
    public int p = 1;
    
    // Starts at 1, the same as p.
    @ColumnSpec(label = "MA Order", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "The number of lags used in the Moving-Average component of ARIMA")
    public int q = 1;
    
    // Starts at 1, so a new instance has a non-seasonal ARIMA order of (1,1,1).
    @ColumnSpec(label = "Order of Differencing", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "The order that the time series is differenced. This may be required to ensure the time series is stationary and avoids unit roots. " +
                    "Should almost always have values 0 or 1.")
    public int diff = 1;

    // The description says this only takes effect when diff and diffSeason are both zero. With the
    // default diff of 1 it therefore has no effect until diff is changed.
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Intercept Term", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE),
            description = "Include an intercept term. This will only take effect if the order of both seasonal and non-seasonal differencing is zero.")
    public boolean constant = false;
    
    // Has no initializer, so it starts at the Java default of 0. The same holds for qSeason and
    // diffSeason, which gives a default seasonal order of (0,0,0).
    @ColumnSpec(label = "Seasonal AR Order", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "The number of seasonal lags used in the Autoregressive component of ARIMA")
    public int pSeason;
    
    // Starts at 0 because it has no initializer.
    @ColumnSpec(label = "Seasonal MA Order", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "The number of seasonal lags used in the Moving-Average component of ARIMA")
    public int qSeason;
    
    // Starts at 0 because it has no initializer.
    @ColumnSpec(label = "Order of Seasonal Differencing", condition = @RestParameter(name = "specifyArima", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER,
            description = "The order of the seasonal differencing. Should almost always have values 0 or 1.")
    public int diffSeason;
        
    // Its visibility condition keys off setFrequency, not specifyArima, even though the class
    // annotation lists it in the ARIMA Parameters section. It is a boxed Integer, so null means
    // that no value was given.
    @ColumnSpec(label = "Trend Rigidity", condition = @RestParameter(name = "setFrequency", matchMode = ConditionOperator.IS_TRUE), fieldType = FieldType2.NUMBER, 
            visibility = Visibility.ALL, description = "Larger numbers force the long term trend towards a straight line. This is used for the decomposition of the time series.")
    public Integer trendRigidity = null;

    // Leaves every field at its initializer value.
    public ForecastOptions() {
    }

    // Returns true only when the superclass state and every field here match. Partitioning is
    // compared through the filterForNested policy, and the first mismatch returns false at once.
    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // The superclass check runs first. If it returns true for an object that is not a
        // ForecastOptions, the cast below throws ClassCastException.
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        ForecastOptions other = (ForecastOptions) obj;
        // Null-safe comparison. Equal references, including both null, pass straight through.
        // Exactly one null fails, and otherwise String.equals decides, so two distinct "sales"
        // strings match.
        if ((this.valueField != other.valueField) && ((this.valueField == null) || (other.valueField == null) || (!this.valueField.equals(other.valueField)))) {
            return false;
        }
        if ((this.dateField != other.dateField) && ((this.dateField == null) || (other.dateField == null) || (!this.dateField.equals(other.dateField)))) {
            return false;
        }
        // Passes filterForNested down to BeanUtils3.deepEquals, so the nested partitioning options
        // are compared under the same policy. equalsContent uses the nested object's own
        // equalsContent instead.
        if ((this.partitioning != other.partitioning) && ((this.partitioning == null) || (other.partitioning == null) || (!BeanUtils3.<PartitioningOptions>deepEquals(this.partitioning, other.partitioning, filterForNested)))) {
            return false;
        }
        // Enum constants are singletons, so reference comparison is exact, and it also handles
        // nulls.
        if (this.forecastLength != other.forecastLength) {
            return false;
        }
        // Also requires the same runtime class. A java.util.Date and a java.sql.Timestamp holding
        // the same instant therefore count as different.
        if ((this.predictToDate != other.predictToDate) && ((this.predictToDate == null) || (other.predictToDate == null) || (this.predictToDate.getClass() != other.predictToDate.getClass()) || (!this.predictToDate.equals(other.predictToDate)))) {
            return false;
        }
        // Primitive int fields are compared by value.
        if (this.predictionLength != other.predictionLength) {
            return false;
        }
        if (this.seasonalLength != other.seasonalLength) {
            return false;
        }
        if (this.userForceMultiplicative != other.userForceMultiplicative) {
            return false;
        }
        if (this.forecastModel != other.forecastModel) {
            return false;
        }
        if (this.provideTest != other.provideTest) {
            return false;
        }
        if (this.assumeEquidistant != other.assumeEquidistant) {
            return false;
        }
        if (this.setFrequency != other.setFrequency) {
            return false;
        }
        // The != shortcut only catches identical references, such as two Integer objects of 200
        // that are distinct. In that case neither is null, so equals decides, and the values
        // match.
        if ((this.frequency != other.frequency) && ((this.frequency == null) || (other.frequency == null) || (!this.frequency.equals(other.frequency)))) {
            return false;
        }
        if (this.specifyArima != other.specifyArima) {
            return false;
        }
        // From here on the ARIMA orders are compared one by one whether or not specifyArima is
        // set, so hidden values still affect the result.
        if (this.p != other.p) {
            return false;
        }
        if (this.q != other.q) {
            return false;
        }
        if (this.diff != other.diff) {
            return false;
        }
        if (this.constant != other.constant) {
            return false;
        }
        if (this.pSeason != other.pSeason) {
            return false;
        }
        if (this.qSeason != other.qSeason) {
            return false;
        }
        if (this.diffSeason != other.diffSeason) {
            return false;
        }
        // Uses the same null-safe boxed comparison as frequency.
        if ((this.trendRigidity != other.trendRigidity) && ((this.trendRigidity == null) || (other.trendRigidity == null) || (!this.trendRigidity.equals(other.trendRigidity)))) {
            return false;
        }
        // Reached only when every field matched.
        return true;
    }

    // Follows the same field order and rules as matchesNested, except that partitioning is
    // compared through its own equalsContent with no null policy.
    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        // Here too the superclass comparison gates the rest, and the cast that follows has the
        // same ClassCastException behaviour.
        if (!super.equalsContent(obj)) {
            return false;
        }
        ForecastOptions other = (ForecastOptions) obj;
        if ((this.valueField != other.valueField) && ((this.valueField == null) || (other.valueField == null) || (!this.valueField.equals(other.valueField)))) {
            return false;
        }
        if ((this.dateField != other.dateField) && ((this.dateField == null) || (other.dateField == null) || (!this.dateField.equals(other.dateField)))) {
            return false;
        }
        // Delegates to the nested bean's content comparison. Null on exactly one side fails, and
        // null on both sides passes through the reference check.
        if ((this.partitioning != other.partitioning) && ((this.partitioning == null) || (other.partitioning == null) || (!this.partitioning.equalsContent(other.partitioning)))) {
            return false;
        }
        if (this.forecastLength != other.forecastLength) {
            return false;
        }
        // The runtime class of the two Dates must match here too.
        if ((this.predictToDate != other.predictToDate) && ((this.predictToDate == null) || (other.predictToDate == null) || (this.predictToDate.getClass() != other.predictToDate.getClass()) || (!this.predictToDate.equals(other.predictToDate)))) {
            return false;
        }
        if (this.predictionLength != other.predictionLength) {
            return false;
        }
        if (this.seasonalLength != other.seasonalLength) {
            return false;
        }
        if (this.userForceMultiplicative != other.userForceMultiplicative) {
            return false;
        }
        if (this.forecastModel != other.forecastModel) {
            return false;
        }
        if (this.provideTest != other.provideTest) {
            return false;
        }
        if (this.assumeEquidistant != other.assumeEquidistant) {
            return false;
        }
        if (this.setFrequency != other.setFrequency) {
            return false;
        }
        if ((this.frequency != other.frequency) && ((this.frequency == null) || (other.frequency == null) || (!this.frequency.equals(other.frequency)))) {
            return false;
        }
        if (this.specifyArima != other.specifyArima) {
            return false;
        }
        if (this.p != other.p) {
            return false;
        }
        if (this.q != other.q) {
            return false;
        }
        if (this.diff != other.diff) {
            return false;
        }
        if (this.constant != other.constant) {
            return false;
        }
        if (this.pSeason != other.pSeason) {
            return false;
        }
        if (this.qSeason != other.qSeason) {
            return false;
        }
        if (this.diffSeason != other.diffSeason) {
            return false;
        }
        // This is the final field check, and it mirrors the null-safe Integer rule used for
        // frequency.
        if ((this.trendRigidity != other.trendRigidity) && ((this.trendRigidity == null) || (other.trendRigidity == null) || (!this.trendRigidity.equals(other.trendRigidity)))) {
            return false;
        }
        return true;
    }

    // Starts from the superclass hash and folds in each field in declaration order with the
    // multiplier 31. The arithmetic is int, so it wraps silently on overflow.
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (this.valueField == null ? 0 : this.valueField.hashCode());
        hash = 31 * hash + (this.dateField == null ? 0 : this.dateField.hashCode());
        hash = 31 * hash + (this.partitioning == null ? 0 : this.partitioning.hashCode());
        // Uses the ordinal instead of the enum's identity hash, so the value stays the same across
        // JVM runs. It does change if the enum constants are reordered.
        hash = 31 * hash + (this.forecastLength == null ? 0 : this.forecastLength.ordinal());
        // Date hashes its millisecond value, so Dates that are equal give the same contribution
        // here.
        hash = 31 * hash + (this.predictToDate == null ? 0 : this.predictToDate.hashCode());
        hash = 31 * hash + this.predictionLength;
        hash = 31 * hash + (this.seasonalLength == null ? 0 : this.seasonalLength.ordinal());
        hash = 31 * hash + (this.userForceMultiplicative == null ? 0 : this.userForceMultiplicative.ordinal());
        hash = 31 * hash + (this.forecastModel == null ? 0 : this.forecastModel.ordinal());
        // Uses 1231 for true and 1237 for false, the same constants that Boolean.hashCode uses.
        // For example, true adds 1231 after the running hash is multiplied by 31.
        hash = 31 * hash + (this.provideTest ? 1231 : 1237);
        hash = 31 * hash + (this.assumeEquidistant ? 1231 : 1237);
        hash = 31 * hash + (this.setFrequency ? 1231 : 1237);
        hash = 31 * hash + (this.frequency == null ? 0 : this.frequency.hashCode());
        hash = 31 * hash + (this.specifyArima ? 1231 : 1237);
        // Adds int fields directly, so p = 1 contributes 1 after the multiply.
        hash = 31 * hash + this.p;
        hash = 31 * hash + this.q;
        hash = 31 * hash + this.diff;
        hash = 31 * hash + (this.constant ? 1231 : 1237);
        hash = 31 * hash + this.pSeason;
        hash = 31 * hash + this.qSeason;
        hash = 31 * hash + this.diffSeason;
        hash = 31 * hash + (this.trendRigidity == null ? 0 : this.trendRigidity.hashCode());
        return hash;
    }

    // The marker argument only tells this constructor apart from other signatures. It is not read
    // here, and null is passed to the superclass.
    public ForecastOptions(ForecastOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.valueField = copyFrom.valueField;
        this.dateField = copyFrom.dateField;
        // Builds a new PartitioningOptions through its copy constructor, so changes to the copy's
        // partitioning never reach the source. A null source stays null.
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
        this.forecastLength = copyFrom.forecastLength;
        // Clones the mutable Date so that changing one instance's date leaves the other's
        // unchanged.
        this.predictToDate = copyFrom.predictToDate == null ? null : (Date)copyFrom.predictToDate.clone();
        this.predictionLength = copyFrom.predictionLength;
        this.seasonalLength = copyFrom.seasonalLength;
        this.userForceMultiplicative = copyFrom.userForceMultiplicative;
        this.forecastModel = copyFrom.forecastModel;
        this.provideTest = copyFrom.provideTest;
        this.assumeEquidistant = copyFrom.assumeEquidistant;
        this.setFrequency = copyFrom.setFrequency;
        // Integer and String are immutable, so these references can be shared without copying.
        this.frequency = copyFrom.frequency;
        this.specifyArima = copyFrom.specifyArima;
        this.p = copyFrom.p;
        this.q = copyFrom.q;
        this.diff = copyFrom.diff;
        this.constant = copyFrom.constant;
        this.pSeason = copyFrom.pSeason;
        this.qSeason = copyFrom.qSeason;
        this.diffSeason = copyFrom.diffSeason;
        this.trendRigidity = copyFrom.trendRigidity;
    }

    // Overwrites every field of this existing instance with the source's values, including nulls,
    // after the superclass copies its own fields. Partitioning and the Date are duplicated the
    // same way as in the copy constructor.
    @MethodAnnotation
    protected void copyFieldsFrom(ForecastOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.valueField = copyFrom.valueField;
        this.dateField = copyFrom.dateField;
        // Replaces the current partitioning object with a fresh copy instead of copying into it,
        // so earlier references to the old object are no longer linked to this instance.
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
        this.forecastLength = copyFrom.forecastLength;
        this.predictToDate = copyFrom.predictToDate == null ? null : (Date)copyFrom.predictToDate.clone();
        this.predictionLength = copyFrom.predictionLength;
        this.seasonalLength = copyFrom.seasonalLength;
        this.userForceMultiplicative = copyFrom.userForceMultiplicative;
        this.forecastModel = copyFrom.forecastModel;
        this.provideTest = copyFrom.provideTest;
        this.assumeEquidistant = copyFrom.assumeEquidistant;
        this.setFrequency = copyFrom.setFrequency;
        this.frequency = copyFrom.frequency;
        this.specifyArima = copyFrom.specifyArima;
        this.p = copyFrom.p;
        this.q = copyFrom.q;
        this.diff = copyFrom.diff;
        this.constant = copyFrom.constant;
        this.pSeason = copyFrom.pSeason;
        this.qSeason = copyFrom.qSeason;
        this.diffSeason = copyFrom.diffSeason;
        this.trendRigidity = copyFrom.trendRigidity;
    }

    // Returns a new, independent instance through the copy constructor, with its nested
    // partitioning and Date duplicated.
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ForecastOptions(this, null);
    }
}
