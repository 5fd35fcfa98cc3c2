/*
 * Holds the settings for building a covariance or correlation matrix: whether to take every
 * numeric field or a chosen list, how to treat missing values, and a nested partitioning setting.
 * The class annotations group these into an Input section, a Missing values section and a hidden
 * Partitioning section. matchesNested and equalsContent first defer to BlockOptions, then compare
 * each of the class's own fields in declaration order and stop at the first difference. hashCode
 * starts from the superclass hash and mixes in the same four fields. The copy constructor and
 * copyFieldsFrom give the new object its own PartitioningOptions and take the field list through
 * ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import java.util.ArrayList;

@TypeInfo(value="CovarianceMatrixOptions",group="DataManagerApi")
@RestApiSpec({
    @ApiInfo(path="Input", value=@RestApiTypeDoc(
        params={
            @RestMethodOptions(value="allFields", cardinality=Cardinality.ONE),
            @RestMethodOptions(value="fieldsToUse", cardinality=Cardinality.TWO)
        }
    )),
    @ApiInfo(path="Missing values", value=@RestApiTypeDoc(
        params={
            @RestMethodOptions(value="missingValues", cardinality=Cardinality.TWO)
        }
    )),
    @ApiInfo(path="Partitioning", value=@RestApiTypeDoc(
        path="partitioning"
    ),hidden=true)
})
public class CovarianceMatrixOptions extends BlockOptions {
    @ColumnSpec(label="All numeric fields", description="Covariance Correlation can only be performed on numeric data, selecting this option will select all appropriate fields")
    public boolean allFields;
    // The dependency on allFields being false ties this choice to the case where the all-fields
    // switch is off. Only DOUBLE and LONG fields are offered.
    @ColumnSpec(addLabel="Add field",
        label="Fields to Use", type=FieldType2.FIELD_CHOICE, 
        dataTypes={DataType2.DOUBLE,DataType2.LONG}, 
        dependencies=@RestParameter(name="allFields", matchMode=ConditionOperator.IS_FALSE), cardinality=Cardinality.TWO, 
        description="These fields will be used in creating the correlation or covariance matrix.",
        requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
    ) 
    public ArrayList<String> fieldsToUse;
    @ColumnSpec(help="Choose what to do in case there are missing values in your dataset.",label="Missing values")
    public TextButton missingValues;
    
    @ColumnSpec(partition=true,label="Partitioning")
    public PartitioningOptions partitioning;
    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested))
            return false;

        // The cast runs only after the superclass check passes; an object that is not a
        // CovarianceMatrixOptions throws ClassCastException here.
        CovarianceMatrixOptions other = (CovarianceMatrixOptions) obj;

        if (allFields
            != other.allFields)
            return false;

        // Identical references, including two nulls, pass; one null fails. Lists of different
        // runtime classes never match, even with equal elements. Otherwise BeanUtils3 decides
        // under the same null policy.
        if (fieldsToUse != other.fieldsToUse
            && (fieldsToUse == null
                || other.fieldsToUse == null
                || fieldsToUse.getClass() != other.fieldsToUse.getClass()
                || !BeanUtils3.listsMatchNested(fieldsToUse, other.fieldsToUse, filterForNested)))
            return false;

        // A reference comparison, which suits a constant such as TextButton.FULL_RECORDS; two
        // nulls count as equal.
        if (missingValues
            != other.missingValues)
            return false;

        if (partitioning != other.partitioning
            && (partitioning == null
                || other.partitioning == null
                || !BeanUtils3.beansMatchNested(partitioning, other.partitioning, filterForNested)))
            return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj))
            return false;

        CovarianceMatrixOptions other = (CovarianceMatrixOptions) obj;

        if (allFields
            != other.allFields)
            return false;

        // Same structure as in matchesNested, but it uses plain content equality and passes no
        // null policy.
        if (fieldsToUse != other.fieldsToUse
            && (fieldsToUse == null
                || other.fieldsToUse == null
                || fieldsToUse.getClass() != other.fieldsToUse.getClass()
                || !BeanUtils3.listsEqualContent(fieldsToUse, other.fieldsToUse)))
            return false;

        if (missingValues
            != other.missingValues)
            return false;

        if (partitioning != other.partitioning
            && (partitioning == null
                || other.partitioning == null
                || !partitioning.equalsContent(other.partitioning)))
            return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (allFields
            ? 1231
            : 1237);

        result = 31 * result + (fieldsToUse == null ? 0 : fieldsToUse.hashCode());

        // Mixing in the ordinal rather than the object's own hash keeps this step independent of
        // object identity.
        result = 31 * result + (missingValues == null ? 0 : missingValues.ordinal());

        result = 31 * result + (partitioning == null ? 0 : partitioning.hashCode());
        return result;
    }

    
    public CovarianceMatrixOptions (CovarianceMatrixOptions copyFrom, ArgumentHolder postConstructorArgs) {
        super(copyFrom, null);
        this.allFields = copyFrom.allFields;
        // A null list stays null in the copy rather than becoming empty.
        this.fieldsToUse = copyFrom.fieldsToUse == null ? null : ListCopier.copy(copyFrom.fieldsToUse);
        this.missingValues = copyFrom.missingValues;
        // A fresh PartitioningOptions is built from the source, so the two objects never hold the
        // same partitioning instance.
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    
    @MethodAnnotation
    protected void copyFieldsFrom(CovarianceMatrixOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.allFields = copyFrom.allFields;
        this.fieldsToUse = copyFrom.fieldsToUse == null ? null : ListCopier.copy(copyFrom.fieldsToUse);
        this.missingValues = copyFrom.missingValues;
        this.partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new CovarianceMatrixOptions(this, null);
    }
    
    // The defaults are every numeric field, an empty selection list, FULL_RECORDS for missing
    // values and a fresh partitioning object, so a new instance starts with no null fields.
    public CovarianceMatrixOptions(){
        this.allFields=true;
        this.fieldsToUse = new ArrayList<String>();
        this.missingValues = TextButton.FULL_RECORDS;
        this.partitioning = new PartitioningOptions();
    }
    
}
