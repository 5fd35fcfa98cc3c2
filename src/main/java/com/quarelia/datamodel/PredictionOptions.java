/*
 * Holds the settings for a prediction block: the field to predict, the fields to predict from,
 * whether to add synthetic combined fields, whether to output per-value likelihood fields, two
 * size caps and nested partitioning settings. The class annotations arrange these into Input and
 * Optional parameters groups plus a hidden Partitioning group. The ColumnSpec on each field sets
 * its label and type, and marks the two field choices as mandatory. The no-argument constructor
 * fills defaults and leaves only targetField null, while the copy constructor and copyFields
 * duplicate another instance. matchesNested, equalsContent and hashCode call BlockOptions and then
 * walk the seven fields in declaration order.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec({
      @ApiInfo(path="Input", value={
            @RestApiTypeDoc(params={
                  @RestMethodOptions(value="targetField", cardinality=Cardinality.ONE),
                  @RestMethodOptions(value="fieldsToUse", cardinality=Cardinality.TWO)}),
            @RestApiTypeDoc(params={
                  @RestMethodOptions(value="provideLikelihoods", cardinality=Cardinality.TWO)})}),
      @ApiInfo(path="Optional parameters", value={
            @RestApiTypeDoc(params={
                  @RestMethodOptions("maximumNumberOfCategories"),
                  @RestMethodOptions("maximumNumberOfTargetClasses"),
                  @RestMethodOptions("useSyntheticFields")})}),
      @ApiInfo(path="Partitioning", value={@RestApiTypeDoc(path="partitioning")}, hidden=true)})
@TypeInfo(group = "DataManagerApi", value = "PredictionOptions")
public class PredictionOptions extends BlockOptions {


    // Chosen from the available fields and marked mandatory; no default is set, so it stays null
    // until assigned.
    @ColumnSpec(order = 0,
                label = "Target Field",
                type=FieldType2.FIELD_CHOICE,
                description="The field to predict",
                requirement=@RestRequirementOptions(requirement = Requirement.MANDATORY))
    public String targetField;

    // Uses the same field chooser with an Add field button label; it starts as an empty list.
    @ColumnSpec(order = 0,
                label = "Fields to Use",
                type=FieldType2.FIELD_CHOICE,
                addLabel = "Add field",
                description="Fields used to predict",
                requirement=@RestRequirementOptions(requirement = Requirement.MANDATORY))
    public java.util.ArrayList<String> fieldsToUse;

    @ColumnSpec(label = "Use synthetic fields",
                type = FieldType2.BOOLEAN,
                description="Predict based on combinations of fields as well as individual ones")
    public boolean useSyntheticFields;


    // The constructor sets this to true, which hides partitioning, because that field is shown
    // only while this flag is false.
    @ColumnSpec(label = "Provides a field for each target field value containing the likelihood of each record",
                                        type = FieldType2.BOOLEAN)
    public boolean provideLikelihoods;


    // The constructor stores 100 here and 10 in maximumNumberOfTargetClasses. As Integer objects
    // both can also be null, and the comparison and hash code handle that case.
    @ColumnSpec(label = "Maximum number of categories per field",
            cardinality = Cardinality.HALF, defaultValue = 2)
    public Integer maximumNumberOfCategories;

    @ColumnSpec(label = "Maximum number of values to predict",
            cardinality = Cardinality.HALF, defaultValue = 2)
    public Integer maximumNumberOfTargetClasses;


    // Displayed expanded, and only when provideLikelihoods is false. The constructor creates one
    // even while it is hidden, so it is non-null on new instances.
    @ColumnSpec(label = "Partitioning",
                expanded = true,
                dependencies = @RestParameter(name = "provideLikelihoods", matchMode = ConditionOperator.IS_FALSE))
    public PartitioningOptions partitioning;

    // useSyntheticFields is set to false explicitly, which is also the Java default for a boolean
    // field.
    public PredictionOptions(){
        fieldsToUse  = new ArrayList<String>();
        useSyntheticFields =false;
        provideLikelihoods = true;
        maximumNumberOfCategories  = 100;
        maximumNumberOfTargetClasses = 10;
        partitioning = new PartitioningOptions();
    }

    // Compares each field after the superclass check and stops at the first mismatch; an object
    // field matches when both sides are null or are the same reference. fieldsToUse must have the
    // same runtime class on both sides before BeanUtils3.getField sees it with filterForNested.
    // partitioning goes through BeanUtils3.nestedBeansMatch with the same policy.
    @Override
    @MethodAnnotation
    public boolean matchesNested(final com.quarelia.bean.Bean obj,final com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) return false;
        final PredictionOptions other = (PredictionOptions)obj;
        if (this.targetField != other.targetField && (this.targetField == null || other.targetField == null || !this.targetField.equals(other.targetField))) return false;
        if (this.fieldsToUse != other.fieldsToUse && (this.fieldsToUse == null || other.fieldsToUse == null || this.fieldsToUse.getClass() != other.fieldsToUse.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.fieldsToUse, other.fieldsToUse, filterForNested))) return false;
        if (this.useSyntheticFields != other.useSyntheticFields) return false;
        if (this.provideLikelihoods != other.provideLikelihoods) return false;
        // The reference test alone would miss equal Integers that were boxed separately, such as
        // two Integer objects both holding 1000. So equals decides whenever the references differ
        // and neither is null.
        if (this.maximumNumberOfCategories != other.maximumNumberOfCategories && (this.maximumNumberOfCategories == null || other.maximumNumberOfCategories == null || !this.maximumNumberOfCategories.equals(other.maximumNumberOfCategories))) return false;
        if (this.maximumNumberOfTargetClasses != other.maximumNumberOfTargetClasses && (this.maximumNumberOfTargetClasses == null || other.maximumNumberOfTargetClasses == null || !this.maximumNumberOfTargetClasses.equals(other.maximumNumberOfTargetClasses))) return false;

        if (this.partitioning != other.partitioning && (this.partitioning == null || other.partitioning == null || !com.quarelia.bean.BeanUtils3.nestedBeansMatch(this.partitioning, other.partitioning, filterForNested))) return false;

        return true;
    }

    // Mirrors matchesNested without a null policy: the list check calls the two-argument
    // BeanUtils3.getField, and partitioning is compared by its own equalsContent.
    @Override
    @MethodAnnotation
        public boolean equalsContent(final com.quarelia.bean.Bean obj) {
        if (!super.equalsContent(obj)) return false;
        final PredictionOptions other = (PredictionOptions)obj;
        if (this.targetField != other.targetField && (this.targetField == null || other.targetField == null || !this.targetField.equals(other.targetField))) return false;
        if (this.fieldsToUse != other.fieldsToUse && (this.fieldsToUse == null || other.fieldsToUse == null || this.fieldsToUse.getClass() != other.fieldsToUse.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.fieldsToUse, other.fieldsToUse))) return false;
        if (this.useSyntheticFields != other.useSyntheticFields) return false;
        if (this.provideLikelihoods != other.provideLikelihoods) return false;
        if (this.maximumNumberOfCategories != other.maximumNumberOfCategories && (this.maximumNumberOfCategories == null || other.maximumNumberOfCategories == null || !this.maximumNumberOfCategories.equals(other.maximumNumberOfCategories))) return false;
        if (this.maximumNumberOfTargetClasses != other.maximumNumberOfTargetClasses && (this.maximumNumberOfTargetClasses == null || other.maximumNumberOfTargetClasses == null || !this.maximumNumberOfTargetClasses.equals(other.maximumNumberOfTargetClasses))) return false;

    if (this.partitioning != other.partitioning && (this.partitioning == null || other.partitioning == null || !this.partitioning.equalsContent(other.partitioning))) return false;

        return true;
    }

    // Combines the superclass hash with each field in declaration order by the multiply-by-31
    // step, using 0 for null and the Boolean.hashCode values for flags. With the defaults,
    // useSyntheticFields adds 1237 and provideLikelihoods adds 1231 at their steps.
    // maximumNumberOfCategories contributes Integer.hashCode(100), which is 100.
    @Override
    @MethodAnnotation
    public int hashCode() {
            final com.quarelia.bean.Bean[] stash = BeanStash.currentBeanStash();
        int result = super.hashCode();
        result = 31 * result + (this.targetField == null ? 0 : this.targetField.hashCode());
        result = 31 * result + (this.fieldsToUse == null ? 0 : this.fieldsToUse.hashCode());
        result = 31 * result + (this.useSyntheticFields ? 1231 : 1237);
        result = 31 * result + (this.provideLikelihoods ? 1231 : 1237);
        result = 31 * result + (this.maximumNumberOfCategories == null ? 0 : this.maximumNumberOfCategories.hashCode());
        result = 31 * result + (this.maximumNumberOfTargetClasses == null ? 0 : this.maximumNumberOfTargetClasses.hashCode());
        result = 31 * result + (this.partitioning == null ? 0 : this.partitioning.hashCode());
            if (stash != null) { Bean.setRegistryStrings(new String[4]); }
        return result;
    }

    // Copy constructor; marker is not read here. The String and Integer values are assigned by
    // reference, and both types are immutable. fieldsToUse goes through ListCopier.copy, and
    // partitioning is rebuilt by its own copy constructor, so the new instance holds a separate
    // PartitioningOptions.
    public PredictionOptions(final PredictionOptions copyFrom,final com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
            final com.quarelia.bean.Bean[] stash = BeanStash.currentBeanStash(); {
            this.targetField = copyFrom.targetField;
            this.fieldsToUse = (copyFrom.fieldsToUse == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fieldsToUse));
            this.useSyntheticFields = copyFrom.useSyntheticFields;
            this.provideLikelihoods = copyFrom.provideLikelihoods;
            this.maximumNumberOfCategories = copyFrom.maximumNumberOfCategories;
            this.maximumNumberOfTargetClasses = copyFrom.maximumNumberOfTargetClasses;
            this.partitioning = (copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null));
        }
            if (Bean.getRegistryInstance() == null) { BeanStash.setBeanStash(new Bean[5]);} 
    }


    // Applies the copy constructor's field rules to an existing instance, after the superclass
    // copyFieldsFrom. A null list or partitioning in copyFrom sets the field to null here.
    @MethodAnnotation
    protected void copyFields(final PredictionOptions copyFrom) {
            super.copyFieldsFrom(copyFrom);
        {
            this.targetField = copyFrom.targetField;
            this.fieldsToUse = (copyFrom.fieldsToUse == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.fieldsToUse));
            this.useSyntheticFields = copyFrom.useSyntheticFields;
            this.provideLikelihoods = copyFrom.provideLikelihoods;
            this.maximumNumberOfCategories = copyFrom.maximumNumberOfCategories;
            this.maximumNumberOfTargetClasses = copyFrom.maximumNumberOfTargetClasses;
            this.partitioning = (copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null));
        }
    }

    // Returns a new instance through the copy constructor.
    @Override
    @MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new PredictionOptions(this, null);
    }

}
