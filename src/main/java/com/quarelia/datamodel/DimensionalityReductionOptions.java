/*
 * Holds the settings of a block that reduces numeric input fields to fewer output fields. The
 * @RestApiSpec annotation groups these settings into Input, Modelling and Output sections and a
 * hidden Partitioning section. The @ColumnSpec dependencies show a setting only when another field
 * takes a given value. The no-argument constructor sets the defaults. The copy constructor and
 * copyFieldsFrom copy every field. equalsFiltered, equalsContent and hashCode run through the same
 * fields after delegating to BlockOptions, so a new field has to be added to all five methods in
 * step, or copies and comparisons will ignore it.
 */
package com.quarelia.datamodel;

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
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "DimensionalityReductionOptions")
@RestApiSpec({ @ApiInfo(path="Input", value = @RestApiTypeDoc(params = {
        @RestMethodOptions("allFields"),
        @RestMethodOptions(value = "fieldsToReduce", cardinality = Cardinality.TWO)})),
        @ApiInfo(path="Modelling", value = { @RestApiTypeDoc(params = {
                @RestMethodOptions("fieldApproach"),
                @RestMethodOptions("outputDimensions"),
                @RestMethodOptions("preserve")}),
                @RestApiTypeDoc(params = {
                @RestMethodOptions("provideGroupings"),
                @RestMethodOptions("classField"),
                @RestMethodOptions("scale")})}),
        @ApiInfo(path="Output", value = { @RestApiTypeDoc(params = {
                @RestMethodOptions("keepOriginalFieldsInOutput")}),
                @RestApiTypeDoc(params = { @RestMethodOptions(value = "removeMissingValues", cardinality = Cardinality.TWO) })}),
        @ApiInfo(path="Partitioning", hidden = true, value = @RestApiTypeDoc(path="partitioning"))
})
public class DimensionalityReductionOptions extends BlockOptions {

    // Defaults to true in the constructor, and while it is true the fieldsToReduce picker is
    // hidden by its IS_FALSE dependency.
    @ColumnSpec(label = "All fields", description = "Reduce Dimensions can only be performed on numeric data, selecting this option will select all appropriate fields")
    public boolean allFields;

    // Offers only DOUBLE or LONG fields, and minCount 0 allows an empty selection. The constructor
    // starts it as an empty list rather than null.
    @ColumnSpec(label = "Fields to Reduce", fieldType = FieldType2.FIELD_CHOICE, multiple = true, valueTypes = { DataType2.DOUBLE, DataType2.LONG }, addButtonLabel = "Add field", minCount = 0, dependencies = @RestParameter(name = "allFields", matchMode = ConditionOperator.IS_FALSE), requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public java.util.ArrayList<String> fieldsToReduce;

    // Defaults to AUTO. Its text value decides visibility elsewhere: FIXEDNUMBER shows
    // outputDimensions and partitioning, and PERCENTAGE shows preserve.
    @ColumnSpec(label = "Number of Output Fields", widget = WidgetType.DROPDOWN, description = "By default the block will retain a minimum of 99% of the variability of the data. If you would like to set a fixed number of output fields or a different percentage of variability then select the appropriate option here.", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public FieldApproach fieldApproach;

    // Boxed Integer, so it can be null even though the constructor sets it to 2; every comparison
    // of it below checks for null first.
    @ColumnSpec(dependencies = @RestParameter(name = "fieldApproach", valueType = ValueType.TEXT, matchMode = ConditionOperator.EQUALS, suffix = "FIXEDNUMBER"), fieldType = FieldType2.NUMBER, label = "Fixed Number", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public Integer outputDimensions;

    // A percentage limited to 0.0 through 100.0, and the constructor sets it to 95.0. A primitive
    // double, so it is never null.
    @ColumnSpec(dependencies = @RestParameter(name = "fieldApproach", valueType = ValueType.TEXT, matchMode = ConditionOperator.EQUALS, suffix = "PERCENTAGE"), fieldType = FieldType2.NUMBER, label = "Amount of Variability to Preserve", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), minimum = 0.0, maximum = 100.0)
    public double preserve;

    // Switches which of the next two settings is shown: true reveals classField and false reveals
    // scale.
    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Use a grouping field", description = "If a grouping is provided the block will use LDA (Linear Discriminant Analysis), otherwise it will use PCA (Principal Component Analysis).")
    public boolean provideGroupings;

    // The constructor gives it no default, so it stays null until a field is chosen. Unlike
    // fieldsToReduce, it accepts string and date fields as well as numbers.
    @ColumnSpec(dependencies = @RestParameter(name = "provideGroupings", matchMode = ConditionOperator.IS_TRUE), label = "Field Containing the Groupings", valueTypes = { DataType2.DOUBLE, DataType2.LONG, DataType2.STRING, DataType2.DATE }, namePatterns = { "group.*", "category.*" }, fieldType = FieldType2.FIELD_CHOICE, requirementOptions = @RestRequirementOptions(example = "A group field must be provided if 'Provide Groupings' is selected."))
    public String classField;

    // Defaults to true, and is shown only while provideGroupings is false.
    @ColumnSpec(dependencies = @RestParameter(name = "provideGroupings", matchMode = ConditionOperator.IS_FALSE), label = "Normalise data", description = "If checked, data will be normalised before being reduced. This can be useful when data is of differing scales.", fieldType = FieldType2.BOOLEAN)
    public boolean scale;

    // Defaults to MissingValueBehaviour.IGNORE.
    @ColumnSpec(label = "Missing Value Behaviour")
    public MissingValueBehaviour removeMissingValues;

    @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Keep original input fields in output", description = "By default, only reduced dimensions will be part of the output. Check this options if the original input fields should be part of the output as well.")
    public boolean keepOriginalFieldsInOutput;

    // Marked advanced, and shown only when fieldApproach equals FIXEDNUMBER.
    @ColumnSpec(label = "Partitioning", advanced = true, dependencies = @RestParameter(name = "fieldApproach", matchMode = ConditionOperator.EQUALS, suffix = "FIXEDNUMBER"))
    public PartitioningOptions partitioning;

    // Every reference field except classField gets a non-null value here, and each instance gets
    // its own list and PartitioningOptions, so new instances share no mutable state.
    public DimensionalityReductionOptions() {
        this.allFields = true;
        this.fieldsToReduce = new java.util.ArrayList<String>();
        this.fieldApproach = FieldApproach.AUTO;
        this.outputDimensions = 2;
        this.preserve = 95.0;
        this.provideGroupings = false;
        this.scale = true;
        this.removeMissingValues = MissingValueBehaviour.IGNORE;
        this.keepOriginalFieldsInOutput = true;
        this.partitioning = new PartitioningOptions();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested)
    {
        // The superclass fields are checked first. The cast then needs obj to be a
        // DimensionalityReductionOptions; any other type throws ClassCastException.
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        DimensionalityReductionOptions other = (DimensionalityReductionOptions) obj;
        if (this.allFields != other.allFields) return false;
        // The same reference, including both null, passes at once, and exactly one null fails. The
        // list classes must match exactly, so an ArrayList and a subclass holding the same strings
        // compare unequal. Only then are the elements compared, with the filter passed on.
        if (this.fieldsToReduce != other.fieldsToReduce && (this.fieldsToReduce == null || other.fieldsToReduce == null || this.fieldsToReduce.getClass() != other.fieldsToReduce.getClass() || !com.quarelia.bean.BeanUtils3.equalsList(this.fieldsToReduce, other.fieldsToReduce, filterForNested))) return false;
        if (this.fieldApproach != other.fieldApproach) return false;
        // Integers are compared with equals because != only compares references; two separate
        // Integer objects holding 200 differ by reference yet are equal.
        if (this.outputDimensions != other.outputDimensions && (this.outputDimensions == null || other.outputDimensions == null || !this.outputDimensions.equals(other.outputDimensions))) return false;
        // Comparing bit patterns makes NaN equal to NaN and 0.0 differ from -0.0, which matches
        // the hashing of preserve in hashCode.
        if (Double.doubleToLongBits(preserve) != Double.doubleToLongBits(other.preserve)) return false;
        if (provideGroupings != other.provideGroupings) return false;
        if (classField != other.classField && (classField == null || other.classField == null || !classField.equals(other.classField))) return false;
        if (scale != other.scale) return false;
        if (removeMissingValues != other.removeMissingValues) return false;
        if (keepOriginalFieldsInOutput != other.keepOriginalFieldsInOutput) return false;
        // Partitioning is compared deeply with the same filter, after the same reference and null
        // checks used for the list.
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null || !com.quarelia.bean.BeanUtils3.deepEquals(partitioning, other.partitioning, filterForNested))) return false;
		return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean obj)
    {
        // Checks the same fields as equalsFiltered but takes no filter; the list uses the
        // unfiltered equalsList, and partitioning uses its own equalsContent.
        if (!super.equalsContent(obj)) return false;
        DimensionalityReductionOptions other = (DimensionalityReductionOptions) obj;
        if (this.allFields != other.allFields) return false;
        if (this.fieldsToReduce != other.fieldsToReduce && (this.fieldsToReduce == null || other.fieldsToReduce == null || this.fieldsToReduce.getClass() != other.fieldsToReduce.getClass() || !com.quarelia.bean.BeanUtils3.equalsList(this.fieldsToReduce, other.fieldsToReduce))) return false;
        if (this.fieldApproach != other.fieldApproach) return false;
        if (this.outputDimensions != other.outputDimensions && (this.outputDimensions == null || other.outputDimensions == null || !this.outputDimensions.equals(other.outputDimensions))) return false;
        if (Double.doubleToLongBits(preserve) != Double.doubleToLongBits(other.preserve)) return false;
        if (provideGroupings != other.provideGroupings) return false;
        if (classField != other.classField && (classField == null || other.classField == null || !classField.equals(other.classField))) return false;
        if (scale != other.scale) return false;
        if (removeMissingValues != other.removeMissingValues) return false;
        if (keepOriginalFieldsInOutput != other.keepOriginalFieldsInOutput) return false;
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null || !partitioning.equalsContent(other.partitioning))) return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode()
    {
        String[] strings = FieldApproach.getStrings();
        int result = super.hashCode();
        // 1231 and 1237 are the constants Boolean.hashCode uses, and each step multiplies the
        // running result by 31 before adding the next field.
        result = 31 * result + (allFields ? 1231 : 1237);
        result = 31 * result + (fieldsToReduce == null ? 0 : fieldsToReduce.hashCode());
        // Enums contribute their ordinal, so the hash is stable between runs but changes if the
        // enum constants are reordered. A null contributes 0.
        result = 31 * result + (fieldApproach == null ? 0 : fieldApproach.ordinal());
        result = 31 * result + (outputDimensions == null ? 0 : outputDimensions.hashCode());
        long doubleTemp = Double.doubleToLongBits(preserve);
        // Folds the 64 bits of the double into 32 by XOR-ing the high half into the low half, the
        // same way Double.hashCode does.
        result = 31 * result + (int) (doubleTemp ^ (doubleTemp >>> 32));
        result = 31 * result + (provideGroupings ? 1231 : 1237);
        result = 31 * result + (classField == null ? 0 : classField.hashCode());
        result = 31 * result + (scale ? 1231 : 1237);
        result = 31 * result + (removeMissingValues == null ? 0 : removeMissingValues.ordinal());
        result = 31 * result + (keepOriginalFieldsInOutput ? 1231 : 1237);
        result = 31 * result + (partitioning == null ? 0 : partitioning.hashCode());
        if (strings == null) com.quarelia.bean.Bean.reserve(new String[3]);
        return result;
    }

    // super.copyFieldsFrom runs first. Strings, enums and the Integer are shared by reference,
    // which is harmless because they are immutable. The list goes through ListCopier.copy,
    // partitioning gets a new PartitioningOptions from its copy constructor, and a null in either
    // stays null.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(DimensionalityReductionOptions copyFrom)
    {
		super.copyFieldsFrom(copyFrom);
        allFields = copyFrom.allFields;
        fieldsToReduce = copyFrom.fieldsToReduce == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fieldsToReduce);
        fieldApproach = copyFrom.fieldApproach;
        outputDimensions = copyFrom.outputDimensions;
        preserve = copyFrom.preserve;
        provideGroupings = copyFrom.provideGroupings;
        classField = copyFrom.classField;
        scale = copyFrom.scale;
        removeMissingValues = copyFrom.removeMissingValues;
        keepOriginalFieldsInOutput = copyFrom.keepOriginalFieldsInOutput;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy()
    {
        // Delegates to the copy constructor; that constructor does not read its second argument,
        // so null is passed.
        return new DimensionalityReductionOptions(this, null);
    }

    // Performs the same assignments as copyFieldsFrom, but as construction, after the BlockOptions
    // copy constructor has run; the two must be kept in step.
    public DimensionalityReductionOptions(DimensionalityReductionOptions copyFrom, com.quarelia.bean.ArgumentHolder avoidDuplicateConstructor)
    {
		super(copyFrom, null);
	String[] strings = FieldApproach.getStrings();
		String[] tempNoOptimise = strings;
        allFields = copyFrom.allFields;
        fieldsToReduce = copyFrom.fieldsToReduce == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fieldsToReduce);
        fieldApproach = copyFrom.fieldApproach;
        outputDimensions = copyFrom.outputDimensions;
        preserve = copyFrom.preserve;
        provideGroupings = copyFrom.provideGroupings;
        classField = copyFrom.classField;
        scale = copyFrom.scale;
        removeMissingValues = copyFrom.removeMissingValues;
        keepOriginalFieldsInOutput = copyFrom.keepOriginalFieldsInOutput;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) FieldApproach.setStrings(new String[1]);
    }

}
